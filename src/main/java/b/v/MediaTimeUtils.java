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

    /**
     * The audio cutter's progress dialog while a cut runs.
     */
    public static android.app.Dialog progressDialog;

    /**
     * The time reached in an ffmpeg progress line ("... time=00:01:30.50 bitrate=...") in
     * milliseconds, -1 when the line has none.
     */
    public static long getProgressTime(String line) {
        int timeIndex = line.indexOf("time=");
        int bitrateIndex = line.indexOf(" bitrate");
        if (timeIndex == -1 || bitrateIndex < timeIndex) {
            return -1;
        }
        String[] parts = line.substring(timeIndex + 5, bitrateIndex).trim().split(":");
        try {
            return (long) ((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2])) * 1000);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
