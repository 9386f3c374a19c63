package app.editor.common.tools;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.File;

/**
 * The yes button of the "cancel the job?" dialog: stops ffmpeg, deletes the partial output and
 * leaves the progress screen.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final ShowVideoProgressActivity activity;
    public final Dialog dialog;
    public final File outputFile;

    public ConfirmClickListener(ShowVideoProgressActivity activity, Dialog dialog, File outputFile) {
        this.activity = activity;
        this.dialog = dialog;
        this.outputFile = outputFile;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.ffmpeg.killRunningProcesses();
        if (outputFile.exists()) {
            outputFile.delete();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.finish();
    }
}
