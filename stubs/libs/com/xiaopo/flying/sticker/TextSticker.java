// Stand-in for StickerView's TextSticker (com.xiaopo.flying.sticker): text laid out over a background drawable.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The sticker's box is the drawable's intrinsic size; the caller sets the drawable, the bounds, the
 * text, the paint and the layout (the fields keep the library's names), and the sticker draws the
 * drawable over realBounds and the layout centred in textRect.
 */
public class TextSticker extends Sticker {

    private final Context context;
    public Drawable drawable;
    public final Rect realBounds;
    public final Rect textRect;
    public StaticLayout staticLayout;
    public final TextPaint textPaint;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String text;
    public float maxTextSizePixels;
    public float minTextSizePixels;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;

    public TextSticker(Context context) {
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textRect = new Rect(0, 0, getWidth(), getHeight());
        minTextSizePixels = convertSpToPx(6);
        maxTextSizePixels = convertSpToPx(32);
        textPaint.setTextSize(maxTextSizePixels);
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        if (staticLayout != null) {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2f - staticLayout.getHeight() / 2f);
            staticLayout.draw(canvas);
        }
        canvas.restore();
    }

    public float convertSpToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** The height of source laid out at the given width and text size. */
    public int getTextHeightPixels(CharSequence source, int availableWidthPixels, float textSizePixels) {
        textPaint.setTextSize(textSizePixels);
        return new StaticLayout(source, textPaint, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
    }
}
