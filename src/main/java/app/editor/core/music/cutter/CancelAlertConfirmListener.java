/*
 * Confirm button of the cancel question for a running cut. It closes the question, kills ffmpeg,
 * closes the shared progress dialog if one is set, deletes any output, and finishes the activity,
 * in that order.
 */
package app.editor.core.music.cutter;

import android.app.Dialog;
import android.view.View;

import b.v.MediaTimeUtils;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

import java.io.File;

/**
 * Stops the running cut, removes its partial output and leaves the screen.
 */
public class CancelAlertConfirmListener implements View.OnClickListener {
    public final AudioCutActivity activity;
    public final Dialog dialog;
    public final File outputFile;

    public CancelAlertConfirmListener(AudioCutActivity activity, Dialog dialog, File outputFile) {
        this.activity = activity;
        this.dialog = dialog;
        this.outputFile = outputFile;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Killed before the delete below, so the partial output is removed after the job has been
        // stopped.
        activity.ffmpeg.killRunningProcesses();
        // The progress dialog is a static shared with other code and may be unset, hence the null
        // check.
        if (MediaTimeUtils.progressDialog != null) {
            MediaTimeUtils.progressDialog.dismiss();
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }
        activity.finish();
    }
}
