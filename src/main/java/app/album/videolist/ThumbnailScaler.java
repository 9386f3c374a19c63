package app.album.videolist;

import android.graphics.Bitmap;

public class ThumbnailScaler implements c.i.a.b.s.a_2 {

    public ThumbnailScaler(VideoAdapter adapter) {

    }

    @Override
    public Bitmap a(Bitmap source) {

        // Forces a 100x100 bitmap without filtering, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(source, 100, 100, false);
    }
}
