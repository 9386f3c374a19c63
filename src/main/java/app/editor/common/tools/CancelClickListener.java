package app.editor.common.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The close button of the "cancel the job?" dialog: the dialog goes, the job runs on.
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
