/*
 * Closes the rename dialog on a cancel click without touching the media store or the adapter's
 * list.
 */
package app.album.videolist;

import android.app.Dialog;
import android.view.View;

public class RenameCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public RenameCancelListener(VideoAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
