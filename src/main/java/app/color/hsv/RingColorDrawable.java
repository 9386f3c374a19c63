/*
 * Draws its color as a disc over a patterned disc, ringed by a stroke, all sized from the canvas
 * width. The constructor builds the three paints once. draw() resizes the stroke and recolors the
 * fill on every pass, and setColor invalidates so the new color is drawn.
 */
package app.color.hsv;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import app.media.editor.ui.hsv.paint.PaintBuilder;
import app.media.editor.ui.player.support.graphics.PaintFactory;

public class RingColorDrawable extends ColorDrawable {
    public Paint strokePaint;
    public Paint patternPaint;
    public Paint fillPaint;
    public float strokeWidth;

    public RingColorDrawable(int color) {
        super(color);
        PaintBuilder strokeBuilder = PaintFactory.newPaintBuilder();
        strokeBuilder.paint.setStyle(Paint.Style.STROKE);
        // Still 0 here; draw() sets the width from the canvas size
        strokeBuilder.paint.setStrokeWidth(strokeWidth);
        strokeBuilder.paint.setColor(-6381922);
        this.strokePaint = strokeBuilder.paint;
        PaintBuilder fillBuilder = PaintFactory.newPaintBuilder();
        fillBuilder.paint.setStyle(Paint.Style.FILL);
        fillBuilder.paint.setColor(0);
        this.fillPaint = fillBuilder.paint;
        PaintBuilder patternBuilder = PaintFactory.newPaintBuilder();
        patternBuilder.paint.setShader(PaintFactory.createShader(26));
        this.patternPaint = patternBuilder.paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(0);
        // The centre uses the radius for y as well, so the height is taken to match the width;
        // e.g. width 160 gives radius 80, stroke 10, and circles of radius 70 at (80, 80).
        float radius = ((float) canvas.getWidth()) / 2.0f;
        strokeWidth = radius / 8.0f;
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.fillPaint.setColor(getColor());
        // The order is pattern, fill, stroke: the pattern shows only where the fill color is
        // translucent, and the ring sits on top of both.
        canvas.drawCircle(radius, radius, radius - strokeWidth, this.patternPaint);
        canvas.drawCircle(radius, radius, radius - strokeWidth, this.fillPaint);
        canvas.drawCircle(radius, radius, radius - strokeWidth, this.strokePaint);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        invalidateSelf();
    }
}
