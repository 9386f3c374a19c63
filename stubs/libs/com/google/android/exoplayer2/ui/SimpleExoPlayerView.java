// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the player view. Video frames are not drawn;
// a tap stands in for the play/pause control.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {

    private Player player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setOnClickListener(v -> togglePlayback());
    }

    /** Like the controller's play/pause button: plays (from the start once ended) or pauses. */
    private void togglePlayback() {
        if (player == null) {
            return;
        }
        if (!player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }
}
