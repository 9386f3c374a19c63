package app.video.album;

import java.util.ArrayList;

/**
 * The videos of the album picked in the video picker; the tools index it with "position".
 */
public class MediaRegistry {
    public static ArrayList<VideoItem> videos = new ArrayList<>();
}
