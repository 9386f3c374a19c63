package app.editor.core.video.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.color.hsv.HsvColor;

import java.util.ArrayList;
import java.util.List;

/**
 * The flower wheel: rings of colour circles, hue going round and saturation growing outwards, the
 * circles growing towards the rim like petals. Each draw records where every circle is and its
 * colour.
 */
public class ColorRenderer {

    public final List<HsvColor> circles = new ArrayList<>();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws density rings across a square of the given size and returns the size of the largest
     * circle.
     */
    public float draw(Canvas canvas, int size, int density) {
        circles.clear();
        float half = size / 2f;
        float maxRadius = half - half / density;
        float step = maxRadius / (density - 1) / 2f;
        float largest = 0;
        float[] hsv = new float[3];
        for (int i = 0; i < density; i++) {
            float p = (float) i / (density - 1);
            float radius = maxRadius * p;
            float circleSize = i == 0 ? step : step * (1f + 1.2f * (i - density / 2f) / density);
            // As many circles as fit round the ring, at most two per ring of the wheel.
            int total = i == 0 ? 1 : Math.min(density * 2, Math.max(1, (int) (Math.PI / Math.asin(Math.min(1f, circleSize / radius)))));
            for (int j = 0; j < total; j++) {
                double angle = Math.PI * 2 * j / total + (Math.PI / total) * ((i + 1) % 2);
                float x = half + (float) (radius * Math.cos(angle));
                float y = half + (float) (radius * Math.sin(angle));
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = p;
                hsv[2] = 1f;
                HsvColor circle = new HsvColor(x, y, hsv);
                fillPaint.setColor(circle.rgbColor);
                canvas.drawCircle(x, y, circleSize, fillPaint);
                circles.add(circle);
            }
            largest = Math.max(largest, circleSize);
        }
        return largest;
    }
}
