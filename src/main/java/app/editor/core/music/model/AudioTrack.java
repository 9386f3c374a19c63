// The song model: one MediaStore audio row (the "My Video" audio tab, the audio tools).
package app.editor.core.music.model;

/**
 * The constructor takes the audio columns _id, title, artist, album, duration, track, artist_id,
 * album_id, _data, year and composer in that order.
 */
public class AudioTrack {
    public long id;
    public String title;
    public String artist;
    public int duration;
    public long albumId;
    public String path;

    public AudioTrack(long id, String title, String artist, String album, int duration, int track, int artistId, long albumId, String path, int year, String composer) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.albumId = albumId;
        this.path = path;
    }
}
