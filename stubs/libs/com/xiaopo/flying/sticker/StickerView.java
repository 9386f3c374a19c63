// Stand-in for StickerView (com.xiaopo.flying.sticker): a layout that draws stickers over its children.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers are added centred at half the view's size; one finger drags the sticker it touched, two
 * fingers scale it. When constrained, a sticker's centre stays inside the view.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private boolean constrained;
    private Sticker handlingSticker;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (handlingSticker != null) {
                    float factor = detector.getScaleFactor();
                    // Two fingers only scale the touched sticker in this stub, whereas the
                    // library's StickerView also rotates it during the two-finger gesture.
                    handlingSticker.matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    invalidate();
                }
                return true;
            }
        });
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /** Adds the sticker in the middle, at half the size that fits the view; waits for a layout first. */
    public StickerView addSticker(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return this;
        }
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2f;
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handlingSticker = null;
                for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        handlingSticker = stickers.get(i);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return handlingSticker != null;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null && event.getPointerCount() == 1) {
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    private void moveBy(float dx, float dy) {
        if (constrained) {
            float[] centre = {handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f};
            handlingSticker.matrix.mapPoints(centre);
            dx = Math.max(-centre[0], Math.min(getWidth() - centre[0], dx));
            dy = Math.max(-centre[1], Math.min(getHeight() - centre[1], dy));
        }
        handlingSticker.matrix.postTranslate(dx, dy);
        invalidate();
    }
}
