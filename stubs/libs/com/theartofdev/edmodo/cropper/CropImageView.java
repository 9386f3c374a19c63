// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): an image with a crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the bitmap fitted to the view with a crop window, first inset by a tenth of the bitmap on
 * each side. A touch near a corner drags that corner, a touch inside moves the window; the window
 * stays inside the bitmap.
 */
public class CropImageView extends View {

    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final Rect cropRect = new Rect();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchRadius;
    /** Bitmap pixels per view pixel is 1 / scale; the bitmap's top left sits at (left, top). */
    private float scale, left, top;
    /** NONE, MOVE or the dragged corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    private int drag = NONE;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            int dx = bitmap.getWidth() / 10, dy = bitmap.getHeight() / 10;
            cropRect.set(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
        }
        invalidate();
    }

    /** The bitmap's pixels inside the crop window; null without a bitmap or with an empty window. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** The crop window in bitmap pixels; null without a bitmap. */
    public Rect getCropRect() {
        return bitmap == null ? null : new Rect(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        RectF window = new RectF(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        canvas.drawBitmap(bitmap, null, image, null);
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale == 0) {
            return false;
        }
        float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = cropRect.contains((int) x, (int) y) ? MOVE : NONE;
                int[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(corners[i][0] - x, corners[i][1] - y) * scale < touchRadius) {
                        drag = i;
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Whole bitmap pixels only; the rest of the step carries over to the next move.
                int dx = (int) (x - lastX), dy = (int) (y - lastY);
                drag(dx, dy);
                lastX += dx;
                lastY += dy;
                break;
            default:
                drag = NONE;
        }
        return drag != NONE;
    }

    private void drag(int dx, int dy) {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), min = Math.max(1, Math.min(width, height) / 10);
        if (drag == MOVE) {
            dx = Math.max(-cropRect.left, Math.min(width - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(height - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
        } else if (drag != NONE) {
            if (drag == 0 || drag == 3) {
                cropRect.left = Math.max(0, Math.min(cropRect.right - min, cropRect.left + dx));
            } else {
                cropRect.right = Math.min(width, Math.max(cropRect.left + min, cropRect.right + dx));
            }
            if (drag == 0 || drag == 1) {
                cropRect.top = Math.max(0, Math.min(cropRect.bottom - min, cropRect.top + dy));
            } else {
                cropRect.bottom = Math.min(height, Math.max(cropRect.top + min, cropRect.bottom + dy));
            }
        }
        invalidate();
    }
}
