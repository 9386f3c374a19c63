/*
 * Steps the range end up by 1000 ms, bounded by the duration of the track at the activity's
 * position in the shared static song list.
 */
package app.editor.core.music.cutter;

import android.view.View;

import app.video.editor.music.songs.AudioRepository;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Moves the end one second on, up to the track's length.
 */
public class PlusEndPointListener implements View.OnClickListener {
    public final AudioCutActivity activity;

    public PlusEndPointListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long start = (Long) activity.rangeSeekbar.getSelectedMinValue();
        long end = (Long) activity.rangeSeekbar.getSelectedMaxValue();
        // Looked up on every click from the shared list, so the activity's position must be a
        // valid index into it.
        long duration = AudioRepository.songs.get(activity.position).duration;
        if (end < duration) {
            activity.onRangeChanged(start, end);
            activity.rangeSeekbar.setMinStartValue(start);
            // Clamped to the duration: an end of 179500 on a 180000 track becomes 180000, and at
            // 180000 the click does nothing.
            activity.rangeSeekbar.setMaxStartValue(Math.min(end + 1000, duration));
            activity.rangeSeekbar.apply();
        }
    }
}
