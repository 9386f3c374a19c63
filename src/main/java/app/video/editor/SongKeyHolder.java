package app.video.editor;

/**
 * The key the music picker was last opened with: which tool the picked song goes to.
 */
public class SongKeyHolder {
    public static String songKey;
}
