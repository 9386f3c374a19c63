/*
 * Static helpers that format byte sizes and millisecond durations as text, and remove a file's row
 * from MediaStore.
 */
package app.video.album;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.text.DecimalFormat;

public class MediaUtils {

	/**
	 * Uses 1024-based steps. Sizes below 1024·1024 are shown in Kb, so 1536 gives "1.50 Kb". Sizes
	 * of 1024⁴ or more return an empty string.
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if ((float) size < 1024 * 1024) {
			return df.format(((float) size) / 1024) + " Kb";
		} else if ((float) size < 1024 * 1024 * 1024) {
			return df.format(((float) size) / (1024 * 1024)) + " Mb";
		} else if ((float) size < 1024f * 1024 * 1024 * 1024) {
			return df.format(((float) size) / (1024 * 1024 * 1024)) + " Gb";
		} else {
			return "";
		}
	}

	/**
	 * Minutes wrap at 60 while hours are unbounded. For example, 3725000 gives "1:02:05" and 65000
	 * gives "01:05".
	 */
	public static String formatDuration(long duration) {
		String ms = (duration / 1000 % 60) < 10 ? "0" + (duration / 1000 % 60) : ""
				+ (duration / 1000 % 60);
		String min = ((duration / (60 * 1000)) % 60) < 10 ? "0" + ((duration / (60 * 1000)) % 60)
				: ((duration / (60 * 1000)) % 60) + "";
		String hour = "" + (duration / (60 * 60 * 1000));

		StringBuilder sb = new StringBuilder();
		// Hours are only shown when there is at least one
		if ((duration / (60 * 60 * 1000)) > 0) {
			sb.append(hour);
			sb.append(":");
		}
		sb.append(min);
		sb.append(":");
		sb.append(ms);
		return sb.toString();
	}

	public static final String[] ILLEGAL_CHARS = { ".", "%", "/", "#", "^", ":", "?", "," };

	public static void deleteFromMediaStore(Context context, String path) {
		// Matches rows by their exact DATA path through a bound argument. The count of deleted
		// rows is logged.
		Uri uri = MediaStore.Files.getContentUri("external");
		String where = MediaStore.Files.FileColumns.DATA + "=?";
		String[] selectionArgs = new String[] {path};
		int result = context.getContentResolver().delete(uri, where, selectionArgs);
		Log.e("MediaUtils", "rows deleted: " + result);
	}

}
