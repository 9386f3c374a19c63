/*
 * Decodes only the bounds first to learn the image size, and throws IOException if it finds none.
 * It then doubles the sample size until both scaled sides fit within MAX_SIDE, and decodes the
 * pixels.
 */
package app.filter.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * Decodes a picked image at a reduced size: halved until neither side is over MAX_SIDE pixels.
 */
public class ImageLoader {
    public static final int MAX_SIDE = 1024;

    public ImageLoader(Context context) {
    }

    public Bitmap loadBitmap(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no bitmap is
        // returned.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + file);
        }
        options.inSampleSize = 1;
        // Example: a 3000×2000 image needs sample size 4, since 3000/2 = 1500 is still over the
        // limit but 3000/4 = 750 and 2000/4 = 500 both fit.
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
