/*
 * When the dialog is cancelled, resets the shared media player and removes the pending progress
 * runnable from the shared handler so progress updates stop. Nothing happens when no player
 * exists.
 */
package app.selnorex.listeners;

import android.content.DialogInterface;

import com.lorlario.videoliveeditor.video.selnorex.SelnoRexActivity;

public class PlayerCancelListener implements DialogInterface.OnCancelListener {

    public final SelnoRexActivity activity;

    public PlayerCancelListener(SelnoRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (SelnoRexActivity.mediaPlayer != null) {
            SelnoRexActivity.mediaPlayer.reset();
            SelnoRexActivity.handler.removeCallbacks(SelnoRexActivity.progressRunnable);
        }
    }
}
