package app.player.listener;

import app.media.editor.ui.player.PlayerListener;

import com.lorlario.videoliveeditor.video.bettervideoplayer.BetterVideoPlayer;

/**
 * Implements every PlayerListener callback with an empty body, for places that need a listener but
 * should not react to player events.
 */
public class NoOpPlayerListener implements PlayerListener {
  @Override public void onPrepared(BetterVideoPlayer player) { }
  @Override public void onPlaying(BetterVideoPlayer player) { }
  @Override public void onBufferingUpdate(int percent) { }
  @Override public void onPaused(BetterVideoPlayer player) { }
  @Override public void onCompletion(BetterVideoPlayer player) { }
  @Override public void onStarted(BetterVideoPlayer player) { }
  @Override public void onLoadingChanged(BetterVideoPlayer player, boolean isLoading) { }
  @Override public void onError(BetterVideoPlayer player, Exception e) { }
}
