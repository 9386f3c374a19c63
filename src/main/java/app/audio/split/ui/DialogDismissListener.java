/*
 * Click handler that dismisses the given dialog and nothing else, so the split running in the
 * activity continues and its screen stays open.
 */
package app.audio.split.ui;

import android.app.Dialog;
import android.view.View;

import com.lorlario.videoliveeditor.music.split.AudioShowSplitProgressActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final AudioShowSplitProgressActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(AudioShowSplitProgressActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
