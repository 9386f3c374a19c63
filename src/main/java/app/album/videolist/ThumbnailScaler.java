/*
 * Turns each bitmap it is given into a fixed 100 by 100 pixel copy, ignoring aspect ratio and
 * without filtering.
 */
package app.album.videolist;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class ThumbnailScaler implements BitmapProcessor {

    public ThumbnailScaler(VideoAdapter adapter) {

    }

    @Override
    public Bitmap process(Bitmap source) {

        return Bitmap.createScaledBitmap(source, 100, 100, false);
    }
}
