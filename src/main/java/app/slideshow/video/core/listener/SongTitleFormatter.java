package app.slideshow.video.core.listener;

import app.slideshow.video.core.model.MusicTrack;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

import java.io.File;

/**
 * The title of the song at a path: its listed title, else the file name.
 */
public class SongTitleFormatter {
    public String title;

    public SongTitleFormatter(SelectMusicActivity activity, String path) {
        title = new File(path).getName();
        for (MusicTrack track : activity.allSongs) {
            if (track.path.equals(path)) {
                title = track.title;
            }
        }
    }
}
