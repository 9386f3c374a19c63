// The callback interface of BetterVideoPlayer (the player of VideoPlayActivity).
package com.video.player.core.callback;

import com.lorlario.videoliveeditor.video.bettervideoplayer.BetterVideoPlayer;

public interface PlayerCallback {
    void onStarted(BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onBuffering(int percent);

    /**
     * Gets either the exception thrown by setSource or one that wraps MediaPlayer's what and extra
     * codes.
     */
    void onError(BetterVideoPlayer player, Exception e);

    void onCompletion(BetterVideoPlayer player);

    /**
     * isShowing is the new visibility of the controls, which is also sent when stopping shows
     * them.
     */
    void onToggleControls(BetterVideoPlayer player, boolean isShowing);
}
