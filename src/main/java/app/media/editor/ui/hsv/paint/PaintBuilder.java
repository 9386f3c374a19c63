package app.media.editor.ui.hsv.paint;

import android.graphics.Paint;

/**
 * Holds an anti-aliased paint for the caller to set up.
 */
public class PaintBuilder {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
