/*
 * Static helpers for the video list and the media store. listVideos queries videos whose path
 * contains StartActivity.folderName, and the other methods format sizes and durations, check and
 * clean names, delete media rows and read a file's duration. The only state the methods share is
 * the unsafeCharacters table.
 */
package app.slideshow.video;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.Log;

import com.lorlario.videoliveeditor.StartActivity;

import app.slideshow.video.model.VideoItem;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Video utils
 */

public class VideoUtils {
    /**
     * These are the characters containsUnsafeCharacter looks for, and any one of them in a name
     * makes it return true.
     */
    public static final String[] unsafeCharacters = {".", "%", "/", "#", "^", ":", "?", ","};

    public static List<VideoItem> listVideos(Context context, int sortBy) {
        String path = StartActivity.folderName + "";
        // sortBy values 0, 1, 2 and 3 give title ascending, title descending, oldest first and
        // newest first. Any other value falls back to title ascending.
        String sortOrder;
        switch (sortBy) {
            case 0:
            default:
                sortOrder = MediaStore.Video.Media.TITLE;
                break;
            case 1:
                sortOrder = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 3:
                sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;

        }
        List<VideoItem> videosList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION};
        // The folder name is placed inside a LIKE pattern, so any path containing it matches, and
        // a % or _ in the name acts as a wildcard.
        String select = MediaStore.Video.Media.DATA + " like '%" + path + "%'";
         Cursor cursor = context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, select,
                        null, sortOrder);
        if (cursor == null) {
            return videosList;
        }
        // An empty result closes the cursor and returns the empty list. This moveToNext also puts
        // the cursor on the first row for the do-while below.
        if (!cursor.moveToNext()) {
            cursor.close();
            return videosList;
        }
        int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        int nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
        int addedTimeColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        int fileSizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
        int resColumn = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
        do {
            try {
                // Rows with a path and a positive duration become items. A row with a path but a
                // zero or negative duration has its file deleted from disk, while its media row is
                // left in place. An exception on one row is logged and only that row is skipped.
                if (cursor.getString(pathColumn) != null
                        && cursor.getLong(durationColumn) > 0) {
                    VideoItem videoItem = new VideoItem();
                    if (String.valueOf(addedTimeColumn).length() < 13) {
                        videoItem.dateAdded = cursor.getLong(addedTimeColumn) * 1000L;
                    } else {
                        videoItem.dateAdded = cursor.getLong(addedTimeColumn);
                    }
                    videoItem.duration = cursor.getLong(durationColumn);
                    videoItem.path = cursor.getString(pathColumn);
                    videoItem.title = cursor.getString(nameColumn);
                    videoItem.size = cursor.getLong(fileSizeColumn);
                    videoItem.selected = false;
                    videoItem.resolution = cursor.getString(resColumn);
                    videosList.add(videoItem);
                } else if (cursor.getString(pathColumn) != null) {
                    new File(cursor.getString(pathColumn)).delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return videosList;
    }

    public static String formatSize(long s) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Sizes under 1 MiB print in Kb, under 1 GiB in Mb and under 1 TiB in Gb, with two
        // decimals, so 1536 bytes gives 1.50 Kb. Sizes of 1 TiB or more give an empty string.
        if ((float) s < 1024 * 1024) {
            float sizeKb = (float) s / 1024;
            return df.format(sizeKb) + " Kb";
        } else if ((float) s < 1024 * 1024 * 1024) {
            float sizeMb = (float) s / (1024 * 1024);
            return df.format(sizeMb) + " Mb";
        } else if ((float) s < 1024L * 1024 * 1024 * 1024) {
            float sizeGb = (float) s / (1024 * 1024 * 1024);
            return df.format(sizeGb) + " Gb";
        }
        return "";
    }

    public static boolean containsUnsafeCharacter(String name) {
        for (String unsafeChar : unsafeCharacters) {
            // name must not be null, since contains is called on it.
            if (name.contains(unsafeChar)) {
                return true;
            }
        }
        return false;
    }

    public static String formatDuration(long duration) {
        // duration is in milliseconds. Minutes and seconds are padded to two digits, and hours
        // appear only when nonzero and are not padded. Example: 3723000 gives 1:02:03, and 83000
        // gives 01:23.
        long second = duration / 1000 % 60;
        long minute = duration / (1000 * 60) % 60;
        long hour = duration / (1000 * 60 * 60);
        String min, sec;

        if (second < 10) {
            sec = "0" + second;
        } else {
            sec = second + "";
        }
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }
        String hms = "" + hour;
        StringBuilder formatDuration = new StringBuilder();
        if (hour > 0) {
            formatDuration.append("" + hms).append(":");
        }
        formatDuration.append(min).append(":").append(sec);
        return formatDuration.toString();
    }


    public static String removeAccents(String str) {
        // NFD splits an accented letter into a base letter plus combining marks, which the pattern
        // then removes, so Việt becomes Viet. Đ and đ do not split this way, so they are replaced
        // by hand.
        String strAccent = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(strAccent).replaceAll("").
                replaceAll("Đ", "D").replaceAll("đ", "d");
    }

    public static void deleteMediaByPath(Context context, String path) {
        // Deletes every files-table row whose data path equals path exactly, and the count of
        // removed rows is only logged.
        int result = context.getContentResolver().delete(
                MediaStore.Files.getContentUri("external"), MediaStore.Video.Media.DATA + "=?",
                new String[]{path});
        Log.e("VideoUtils", "rows deleted: " + result);
    }

    /**
     * Returns the duration in milliseconds read from the file's metadata. It returns -1 when the
     * source cannot be opened or the value is missing or not a number, and the retriever is
     * released in every case.
     */
    public static int getDuration(final String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
