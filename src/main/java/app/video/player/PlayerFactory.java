/*
 * Creates a SimpleExoPlayer from the caller's context, track selector and load control by
 * delegating to ExoPlayerFactory. The caller owns the returned player and releases it when done.
 */
package app.video.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Builds the preview players of the editor screens.
 */
public class PlayerFactory {
    public static SimpleExoPlayer createPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
    }
}
