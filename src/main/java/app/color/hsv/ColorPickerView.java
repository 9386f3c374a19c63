/*
 * Shows a wheel whose circles the renderer draws and records. A touch picks the circle whose
 * centre lies nearest the finger, stores its colour and redraws the wheel with a ring around that
 * circle. The renderer must be set before the view draws or is touched, as both onDraw and
 * onTouchEvent use it. Listeners hear the colour once the finger lifts.
 */
package app.color.hsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.editor.core.video.colorpicker.renderer.ColorRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A square colour wheel drawn by its renderer. A touch selects the nearest colour circle, rings it
 * and tells every listener.
 */
public class ColorPickerView extends View {

    public enum WheelType {
        FLOWER
    }

    public final List<ColorSelectListener> colorSelectedListeners = new ArrayList<>();
    public ColorRenderer renderer;
    /**
     * Passed to the renderer on each draw, along with the square's side.
     */
    public int density = 10;
    public int selectedColor = Color.WHITE;
    /**
     * The circle ringed as selected; null until a touch, as the initial colour need not be on the
     * wheel.
     */
    public HsvColor selectedCircle;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Sets a 3 dp stroke, for example 6 px at a display density of 2.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setRenderer(ColorRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selectedCircle = null;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Sets the height from the width alone, so the view is always square whatever height the
        // parent offers.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The renderer returns the circle radius it used, so the ring matches the drawn circles.
        float radius = renderer.draw(canvas, Math.min(getWidth(), getHeight()), density);
        if (selectedCircle != null) {
            ringPaint.setColor(Color.BLACK);
            canvas.drawCircle(selectedCircle.x, selectedCircle.y, radius, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HsvColor nearest = null;
        double best = Double.MAX_VALUE;
        for (HsvColor circle : renderer.circles) {
            double distance = Math.hypot(circle.x - event.getX(), circle.y - event.getY());
            // Strict less-than keeps the first of two equally near circles.
            if (distance < best) {
                best = distance;
                nearest = circle;
            }
        }
        // With no circles, the touch is not consumed.
        if (nearest == null) {
            return false;
        }
        selectedCircle = nearest;
        selectedColor = nearest.rgbColor;
        invalidate();
        // Every touch event moves the ring and the colour, but listeners are told only on
        // ACTION_UP, so a drag reports just the colour where it ends.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (ColorSelectListener listener : colorSelectedListeners) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
