package core.editor.app.ui.listener;

/**
 * The screen a ColorOverlayAdapter reports to; its click listener casts it to the colour overlay
 * screen.
 */
public interface OnColorClickListener {
}
