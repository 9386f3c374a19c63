package app.video;

/**
 * The album (bucket) last tapped in the video picker; the picker's video list shows its videos.
 */
public class AlbumSelection {
    public static String bucketName;
    /**
     * The album's folder with a trailing slash.
     */
    public static String folderPath;
}
