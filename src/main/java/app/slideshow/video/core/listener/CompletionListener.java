package app.slideshow.video.core.listener;

import android.media.MediaPlayer;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

/**
 * At the song's end playback pauses; play starts the range again.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final SelectMusicActivity activity;

    public CompletionListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.pausePlayback();
        activity.restartPending = true;
    }
}
