// Stands in for the device's media scanner behind MediaScannerConnection.scanFile: each path is
// indexed into the MediaStore stand-in (a missing file loses its row), then the callback is told.
package com.lorlario.videoliveeditor.device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = Device.index(new File(path));
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
