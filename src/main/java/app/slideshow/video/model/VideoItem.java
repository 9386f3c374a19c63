/*
 * Holds one device video's metadata, plus a flag for whether the video is selected.
 */
package app.slideshow.video.model;

/**
 * One row of VideoUtils.listVideos.
 */
public class VideoItem {
    public long dateAdded;
    public long duration;
    public long size;
    public String path;
    public String title;
    public String resolution;
    public boolean selected;
}
