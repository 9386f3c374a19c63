/*
 * OK button of the file name dialog. It checks the typed name and hands it to the activity's
 * static startCut only after the dialog is closed.
 */
package app.editor.core.music.cutter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Starts the cut under the typed name; an empty name keeps the dialog open with the error shown.
 */
public class FileNameOkListener implements View.OnClickListener {
    public final AudioCutActivity activity;
    public final CustomEditText editText;
    public final TextView errorText;
    public final Dialog dialog;

    public FileNameOkListener(AudioCutActivity activity, CustomEditText editText, TextView errorText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.errorText = errorText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString();
        // Only a zero-length name is refused; spaces alone are accepted and passed on untrimmed.
        if (name.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            AppUtils.showInputError(editText, errorText);
            return;
        }
        // Dismissed before startCut, so the name dialog is no longer open when the cut begins.
        dialog.dismiss();
        AudioCutActivity.startCut(activity, name);
    }
}
