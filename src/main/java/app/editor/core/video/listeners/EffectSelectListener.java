package app.editor.core.video.listeners;

/**
 * Told of the position of the effect tapped in the effect list.
 */
public interface EffectSelectListener {
    void onEffectSelected(int position);
}
