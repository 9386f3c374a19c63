package app.video.editor.features.listeners;

/**
 * Told which mirror layout the user tapped.
 */
public interface EffectSelectListener {
    void applyMirrorEffect(int position);
}
