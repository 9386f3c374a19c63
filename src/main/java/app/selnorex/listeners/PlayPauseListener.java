/*
 * Toggles playback on the activity's shared static media player. If it is playing, it pauses and
 * shows the play icon; otherwise it starts and shows the pause icon, so the button always offers
 * the opposite action.
 */
package app.selnorex.listeners;

import android.view.View;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.selnorex.SelnoRexActivity;

public class PlayPauseListener implements View.OnClickListener {

    public final SelnoRexActivity activity;

    public PlayPauseListener(SelnoRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SelnoRexActivity.mediaPlayer.isPlaying()) {
            SelnoRexActivity.mediaPlayer.pause();
            SelnoRexActivity.playPauseButton.setImageResource(R.drawable.play5);

        } else {
            SelnoRexActivity.mediaPlayer.start();
            SelnoRexActivity.playPauseButton.setImageResource(R.drawable.pause5);
        }

    }
}
