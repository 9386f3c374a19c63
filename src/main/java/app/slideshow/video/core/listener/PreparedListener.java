package app.slideshow.video.core.listener;

import android.media.MediaPlayer;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

/**
 * A prepared song plays from the start of the chosen range.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final SelectMusicActivity activity;

    public PreparedListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.seekTo(activity.rangeSeekBar.getSelectedMinValue());
        mp.start();
    }
}
