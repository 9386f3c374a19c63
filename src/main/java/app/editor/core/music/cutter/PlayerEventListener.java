package app.editor.core.music.cutter;

import android.media.AudioManager;

import com.google.android.exoplayer2.Player;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Asks for audio focus again whenever playback is wanted, and rewinds and pauses the preview at the
 * end of the track.
 */
public class PlayerEventListener implements Player.EventListener {
    public final AudioCutActivity activity;

    public PlayerEventListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady) {
            activity.audioManager.requestAudioFocus(activity.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        if (playbackState == Player.STATE_ENDED) {
            activity.player.seekTo(0);
            activity.player.setPlayWhenReady(false);
        }
    }
}
