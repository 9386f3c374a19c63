/*
 * Resets the range end to the duration of the track at the activity's position in the shared song
 * list. It writes the current start back along with the new end before applying both.
 */
package app.editor.core.music.cutter;

import android.view.View;

import app.video.editor.music.songs.AudioRepository;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Puts the end back at the track's length and keeps the current start.
 */
public class RefreshEndPointListener implements View.OnClickListener {
    public final AudioCutActivity activity;

    public RefreshEndPointListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long start = (Long) activity.rangeSeekbar.getSelectedMinValue();
        activity.rangeSeekbar.setMinStartValue(start);
        // Unlike the step buttons, this neither checks the range nor calls onRangeChanged.
        activity.rangeSeekbar.setMaxStartValue(AudioRepository.songs.get(activity.position).duration);
        activity.rangeSeekbar.apply();
    }
}
