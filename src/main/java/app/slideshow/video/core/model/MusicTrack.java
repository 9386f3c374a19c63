/*
 * Holds one song's media-store id, display title, file path and length in milliseconds.
 */
package app.slideshow.video.core.model;

/**
 * A device song; duration in milliseconds.
 */
public class MusicTrack {
    public String id;
    public String title;
    public String path;
    public long duration;

    public MusicTrack(String id, String title, String path, long duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
