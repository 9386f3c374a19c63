package app.slideshow.video.core.listener;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

/**
 * Every second: at the end of the chosen range playback pauses and play starts the range again.
 */
public class ProgressUpdater implements Runnable {
    public final SelectMusicActivity activity;

    public ProgressUpdater(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()
                && activity.mediaPlayer.getCurrentPosition() >= activity.rangeSeekBar.getSelectedMaxValue()) {
            activity.pausePlayback();
            activity.restartPending = true;
        }
        activity.handler.postDelayed(this, 1000);
    }
}
