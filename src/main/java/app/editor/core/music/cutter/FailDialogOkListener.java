/*
 * OK button of the cut failure dialog. Closing that dialog is its whole effect, so the cut screen
 * and its selected range are left unchanged.
 */
package app.editor.core.music.cutter;

import android.app.Dialog;
import android.view.View;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Closes the failure message.
 */
public class FailDialogOkListener implements View.OnClickListener {
    public final AudioCutActivity activity;
    public final Dialog dialog;

    public FailDialogOkListener(AudioCutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
