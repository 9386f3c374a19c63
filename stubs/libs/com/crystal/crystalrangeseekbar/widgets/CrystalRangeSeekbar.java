// Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal.crystalrangeseekbar): a bar with two draggable thumbs.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.lorlario.videoliveeditor.R;

/**
 * Selects a range between a minimum and a maximum value. The thumbs are kept as fractions of the
 * bar, so a new minimum or maximum moves the selected values with them. Values come back as the
 * XML attribute data_type says (_long, _double, _integer (the default), _float, _short, _byte).
 */
public class CrystalRangeSeekbar extends View {

    private static final int LONG = 0, DOUBLE = 1, INTEGER = 2, FLOAT = 3, SHORT = 4, BYTE = 5;

    private final int dataType;
    private final float thumbRadius;
    private final float barHeight;
    private final int barColor, barHighlightColor, leftThumbColor, rightThumbColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float minValue, maxValue, minStartValue, maxStartValue;
    /** Thumb positions, 0 (minValue) to 1 (maxValue). */
    private double normalizedMin = 0, normalizedMax = 1;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int pressedThumb;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar);
        try {
            // Only these attributes are read: the library's steps, gap and fix_gap settings and
            // its thumb images are absent here, so a drag moves through continuous values and the
            // thumbs can meet.
            dataType = a.getInt(R.styleable.CrystalRangeSeekbar_data_type, INTEGER);
            minValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
            maxValue = a.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f);
            minStartValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_start_value, minValue);
            maxStartValue = a.getFloat(R.styleable.CrystalRangeSeekbar_max_start_value, maxValue);
            thumbRadius = a.getDimension(R.styleable.CrystalRangeSeekbar_thumb_diameter, 24 * density) / 2;
            barHeight = a.getDimension(R.styleable.CrystalRangeSeekbar_bar_height, 4 * density);
            barColor = a.getColor(R.styleable.CrystalRangeSeekbar_bar_color, 0xFFC6C6C6);
            barHighlightColor = a.getColor(R.styleable.CrystalRangeSeekbar_bar_highlight_color, 0xFF1976D2);
            leftThumbColor = a.getColor(R.styleable.CrystalRangeSeekbar_left_thumb_color, 0xFF1565C0);
            rightThumbColor = a.getColor(R.styleable.CrystalRangeSeekbar_right_thumb_color, 0xFF1565C0);
        } finally {
            a.recycle();
        }
        normalizedMin = toNormalized(minStartValue);
        normalizedMax = Math.max(normalizedMin, toNormalized(maxStartValue));
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /** Takes effect on {@link #apply()}. */
    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    /** Takes effect on {@link #apply()}. */
    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** Moves the thumbs to the start values (kept within the range) and tells the change listener. */
    public void apply() {
        normalizedMin = toNormalized(minStartValue);
        normalizedMax = Math.max(normalizedMin, toNormalized(maxStartValue));
        invalidate();
        notifyChanged();
    }

    public Number getSelectedMinValue() {
        return format(toValue(normalizedMin));
    }

    public Number getSelectedMaxValue() {
        return format(toValue(normalizedMax));
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    private double toNormalized(double value) {
        double span = (double) maxValue - minValue;
        return span <= 0 ? 0 : Math.min(1, Math.max(0, (value - minValue) / span));
    }

    private double toValue(double normalized) {
        return minValue + normalized * ((double) maxValue - minValue);
    }

    private Number format(double value) {
        switch (dataType) {
            case LONG:
                return Math.round(value);
            case DOUBLE:
                return value;
            case FLOAT:
                return (float) value;
            case SHORT:
                return (short) Math.round(value);
            case BYTE:
                return (byte) Math.round(value);
            default:
                return (int) Math.round(value);
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float thumbX(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double normalizedAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        return width <= 0 ? 0 : Math.min(1, Math.max(0, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = thumbX(normalizedMin);
        float right = thumbX(normalizedMax);
        paint.setColor(barColor);
        canvas.drawRect(thumbRadius, cy - barHeight / 2, getWidth() - thumbRadius, cy + barHeight / 2, paint);
        paint.setColor(barHighlightColor);
        canvas.drawRect(left, cy - barHeight / 2, right, cy + barHeight / 2, paint);
        paint.setColor(leftThumbColor);
        canvas.drawCircle(left, cy, thumbRadius, paint);
        paint.setColor(rightThumbColor);
        canvas.drawCircle(right, cy, thumbRadius, paint);
    }

    /**
     * A touch takes the nearer thumb, drags it, and on release tells both listeners. When the
     * thumbs meet, a touch left of them (or on them at the far right) takes the left one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - thumbX(normalizedMin));
                float toRight = Math.abs(x - thumbX(normalizedMax));
                boolean leftOfThumbs = x < thumbX(normalizedMin) || (x == thumbX(normalizedMin) && normalizedMax == 1);
                pressedThumb = toLeft < toRight || (toLeft == toRight && leftOfThumbs) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                drag(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    drag(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    drag(x);
                    pressedThumb = 0;
                    setPressed(false);
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        double normalized = normalizedAt(x);
        if (pressedThumb == 1) {
            normalizedMin = Math.min(normalized, normalizedMax);
        } else {
            normalizedMax = Math.max(normalized, normalizedMin);
        }
        invalidate();
        notifyChanged();
    }
}
