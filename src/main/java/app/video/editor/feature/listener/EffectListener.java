package app.video.editor.feature.listener;

/**
 * The screen a BlackAndWhiteAdapter reports to; its click listener casts it to the black and white
 * screen.
 */
public interface EffectListener {
}
