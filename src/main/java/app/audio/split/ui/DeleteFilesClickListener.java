/*
 * Click handler for a dialog button on the audio split progress screen that cancels the split,
 * removes the files it has written and closes that screen.
 */
package app.audio.split.ui;

import android.app.Dialog;
import android.view.View;

import com.lorlario.videoliveeditor.music.split.AudioShowSplitProgressActivity;

import java.io.File;

public class DeleteFilesClickListener implements View.OnClickListener {
    public final AudioShowSplitProgressActivity activity;
    public final Dialog dialog;
    public final File outputFile, tempFile;

    public DeleteFilesClickListener(AudioShowSplitProgressActivity activity,
                                    Dialog dialog, File outputFile, File tempFile) {
        this.activity = activity;
        this.dialog = dialog;
        this.outputFile = outputFile;
        this.tempFile = tempFile;
    }

    /**
     * Cancel path: close the dialog, stop the activity's ffmpeg, remove both files if
     * present, then close the screen.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Stopping the ffmpeg run before the deletes keeps a running process from writing to the
        // files after they are removed.
        activity.ffmpeg.killRunningProcesses();
        // Either file may be null or not yet created, and both cases are skipped without error.
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        activity.finish();
    }
}
