/*
 * Steps the range start up by 1000 ms, keeps the end, and writes both back to the bar before
 * applying them.
 */
package app.editor.core.music.cutter;

import android.view.View;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Moves the start one second on, keeping more than a second before the end.
 */
public class PlusStartPointListener implements View.OnClickListener {
    public final AudioCutActivity activity;

    public PlusStartPointListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long start = (Long) activity.rangeSeekbar.getSelectedMinValue();
        long end = (Long) activity.rangeSeekbar.getSelectedMaxValue();
        // The start must be strictly more than 2000 ms before the end: start 5000 with end 8000
        // becomes 6000, but with end 7000 it stays.
        if (start < end - 2000) {
            activity.onRangeChanged(start, end);
            activity.rangeSeekbar.setMinStartValue(start + 1000);
            activity.rangeSeekbar.setMaxStartValue(end);
            activity.rangeSeekbar.apply();
        }
    }
}
