package app.editor.common.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog's close button: the dialog goes and nothing else happens (the progress screen's
 * "cancel the job?" dialog, where the job runs on; the GIF preview's delete prompt; the audio
 * join's file name dialog).
 */
public class CancelClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;

    public CancelClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
