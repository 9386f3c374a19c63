// Stands in for the missing scan callback of the "My Video" deletes (also named MediaScanCompletedListener there).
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
