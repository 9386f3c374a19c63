/*
 * Closes the delete confirmation dialog on a cancel click, leaving the file, media store and list
 * untouched.
 */
package app.album.videolist;

import android.app.Dialog;
import android.view.View;

public class DeleteCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public DeleteCancelListener(VideoAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
