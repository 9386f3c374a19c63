package app.slideshow.video.core.callback;

/**
 * Marks the screen that a song row reports its tap to (SelectMusicActivity).
 */
public interface MusicSelectListener {
}
