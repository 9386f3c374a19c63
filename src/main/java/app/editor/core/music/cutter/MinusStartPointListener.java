/*
 * Steps the range start down by 1000 ms, keeps the end, and pushes both back to the bar with
 * apply.
 */
package app.editor.core.music.cutter;

import android.view.View;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Moves the start one second back while it is above 0.
 */
public class MinusStartPointListener implements View.OnClickListener {
    public final AudioCutActivity activity;

    public MinusStartPointListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long start = (Long) activity.rangeSeekbar.getSelectedMinValue();
        long end = (Long) activity.rangeSeekbar.getSelectedMaxValue();
        // The start is clamped at zero rather than refused: a start of 400 becomes 0, and a start
        // of 0 does nothing.
        if (start > 0) {
            // Called with the values read before the step, not with the new start.
            activity.onRangeChanged(start, end);
            activity.rangeSeekbar.setMinStartValue(Math.max(start - 1000, 0));
            activity.rangeSeekbar.setMaxStartValue(end);
            activity.rangeSeekbar.apply();
        }
    }
}
