package app.slideshow.video.core.listener;

import android.view.View;

import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

/**
 * The toolbar's back arrow leaves the music screen without a choice.
 */
public class BackClickListener implements View.OnClickListener {
    public final SelectMusicActivity activity;

    public BackClickListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
