/*
 * Holds one video's details for display: id, path, title, size and resolution as ready-made
 * strings, and duration as a number.
 */
package app.video.album;

public class VideoItem {
    public long id;
    public String path;
    public String title;
    public String size;
    public long duration;
    public String resolution;

    public VideoItem(long id, String path, String title, String size, long duration, String resolution) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.size = size;
        this.duration = duration;
        this.resolution = resolution;
    }
}
