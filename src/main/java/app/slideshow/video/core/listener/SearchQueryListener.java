/*
 * Filters the music picker's song list as the search text changes. Each change rebuilds
 * activity.playlist from activity.allSongs with an accent-stripped, lower-cased substring test,
 * then flags playback to restart from the beginning and refreshes the adapter if one exists.
 */
package app.slideshow.video.core.listener;

import androidx.appcompat.widget.SearchView;

import app.slideshow.video.VideoUtils;
import app.slideshow.video.core.model.MusicTrack;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

import java.util.Locale;

/**
 * The list shows the songs whose title holds the typed text, accents and case aside; the next
 * load plays the first of them.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SelectMusicActivity activity;

    public SearchQueryListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false hands a submit to the SearchView's default handling, since filtering
        // already ran on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the search gives "", which every title contains, so all songs are listed again.
        String text = VideoUtils.removeAccents(newText).toLowerCase(Locale.ROOT);
        activity.playlist.clear();
        for (MusicTrack track : activity.allSongs) {
            if (VideoUtils.removeAccents(track.title).toLowerCase(Locale.ROOT).contains(text)) {
                activity.playlist.add(track);
            }
        }
        activity.restartFromStart = true;
        if (activity.songAdapter != null) {
            activity.songAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
