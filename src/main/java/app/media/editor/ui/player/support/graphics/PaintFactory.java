package app.media.editor.ui.player.support.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import app.media.editor.ui.hsv.paint.PaintBuilder;

/**
 * Colour-picker statics: paints, and the checkerboard shown behind translucent colours.
 */
public class PaintFactory {

    public static PaintBuilder newPaintBuilder() {
        return new PaintBuilder();
    }

    /**
     * A repeating checkerboard of grey and white squares, each half of size (at least 4 px).
     */
    public static Shader createShader(int size) {
        size = Math.max(8, size / 2 * 2);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint grey = new Paint();
        grey.setColor(0xFFC0C0C0);
        canvas.drawRect(0, 0, size / 2f, size / 2f, grey);
        canvas.drawRect(size / 2f, size / 2f, size, size, grey);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
