// The scan callback of the deletes in "My Video" (a video) and the GIF preview (a frame).
package app;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Nothing waits for the rescan that follows a delete.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
