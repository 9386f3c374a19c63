/*
 * Draws a grey track, with a coloured span and two round thumbs between the selected values.
 * Values map to x positions on a linear scale that is inset by one thumb radius at each end. The
 * setters clamp each selected value against the absolute range and against the other thumb, using
 * whatever range is set when they are called. A touch picks the nearer thumb on ACTION_DOWN and
 * moves it on every move and on up. Both values go to the listener only when the finger lifts.
 */
package com.lorlario.videoliveeditor.slideshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range of whole milliseconds. The listener hears each change the
 * user makes by dragging a thumb, not the values set in code.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue);
    }

    public int absoluteMin = 0;
    public int absoluteMax = 100;
    public int selectedMin = 0;
    public int selectedMax = 100;
    public boolean draggingMin;
    public float thumbRadius;
    public OnRangeSeekBarChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels. It sets the inset of the track ends, the thumb size, the stroke width
        // (a third of it) and the view height (three radii).
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public Integer getSelectedMinValue() {
        return selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return selectedMax;
    }

    public void setRangeValues(Integer min, Integer max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    public void setSelectedMinValue(Integer value) {
        // Clamped into [absoluteMin, selectedMax] so the min thumb can't pass the max one; e.g.
        // range 0..100, max 40 and value 55 give 40.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(Integer value) {
        // Clamped into [selectedMin, absoluteMax]; e.g. range 0..100, min 30 and value 12 give 30.
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float valueToX(int value) {
        // A span of at least 1 keeps an empty range from dividing by zero, and the float span
        // makes the division fractional. E.g. width 220, radius 10, range 0..100 and value 50 give
        // 10 + 0.5 * 200 = 110.
        float span = Math.max(1, absoluteMax - absoluteMin);
        return thumbRadius + (value - absoluteMin) / span * (getWidth() - 2 * thumbRadius);
    }

    public int xToValue(float x) {
        // This is the inverse of valueToX, clamped so that touches beyond the track ends give the
        // end values. E.g. x 60, width 220, radius 10 and range 0..100 give a fraction of 0.25 and
        // a value of 25.
        float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        fraction = Math.max(0, Math.min(1, fraction));
        return absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, and the height is fixed at three thumb radii.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawLine(valueToX(selectedMin), y, valueToX(selectedMax), y, paint);
        canvas.drawCircle(valueToX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(valueToX(selectedMax), y, thumbRadius, paint);
    }

    /**
     * A touch takes the nearer thumb, which follows the finger; the listener hears the values when
     * the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tie, with both thumbs at one spot, picks the max thumb.
                draggingMin = Math.abs(event.getX() - valueToX(selectedMin)) < Math.abs(event.getX() - valueToX(selectedMax));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingMin) {
                    setSelectedMinValue(value);
                } else {
                    setSelectedMaxValue(value);
                }
                // Moves only redraw; the listener hears one change per drag, at ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the following MOVE and UP
        // events arrive here.
        return true;
    }
}
