package app.player.listener;

import com.lorlario.videoliveeditor.video.bettervideoplayer.BetterVideoPlayer;
import com.video.player.core.callback.PlayerCallback;

/**
 * Implements every PlayerCallback callback with an empty body, for places that need a listener but
 * should not react to player events.
 */
public class NoOpPlayerListener implements PlayerCallback {
  @Override public void onPrepared(BetterVideoPlayer player) { }
  @Override public void onPreparing(BetterVideoPlayer player) { }
  @Override public void onBuffering(int percent) { }
  @Override public void onPaused(BetterVideoPlayer player) { }
  @Override public void onCompletion(BetterVideoPlayer player) { }
  @Override public void onStarted(BetterVideoPlayer player) { }
  @Override public void onToggleControls(BetterVideoPlayer player, boolean isShowing) { }
  @Override public void onError(BetterVideoPlayer player, Exception e) { }
}
