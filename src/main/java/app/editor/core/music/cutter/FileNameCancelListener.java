/*
 * Cancel button of the file name dialog. Closing the dialog is the whole effect, so no cut is
 * started and the range on the screen is kept.
 */
package app.editor.core.music.cutter;

import android.app.Dialog;
import android.view.View;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Closes the file name dialog without cutting.
 */
public class FileNameCancelListener implements View.OnClickListener {
    public final AudioCutActivity activity;
    public final Dialog dialog;

    public FileNameCancelListener(AudioCutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
