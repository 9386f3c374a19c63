package b.v;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.lorlario.videoliveeditor.R;

import java.util.Locale;

/**
 * Time labels, file extensions and frame rates of media files.
 */
public class MediaTimeUtils {

    /**
     * "m:ss" below an hour, else "h:mm:ss".
     */
    public static String formatTime(Context context, long seconds) {
        String format = context.getString(seconds < 3600 ? R.string.durationformatshort : R.string.durationformatlong);
        return String.format(Locale.US, format, seconds / 3600, seconds / 60, (seconds / 60) % 60, seconds, seconds % 60);
    }

    /**
     * A length in milliseconds as "HH:mm:ss".
     */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * The text after the last '.' of the path.
     */
    public static String getExtension(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * The video track's frames per second, 0 when unknown.
     */
    public static int getFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return 0;
    }
}
