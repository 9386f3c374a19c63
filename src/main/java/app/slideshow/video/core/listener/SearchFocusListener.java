package app.slideshow.video.core.listener;

import android.view.View;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

/**
 * While the user searches, playback pauses and the player makes room for the list.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {
    public final SelectMusicActivity activity;

    public SearchFocusListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.pausePlayback();
            activity.listContainer.setVisibility(View.GONE);
        }
    }
}
