/*
 * Steps the range end down by 1000 ms on the range bar, reading both thumbs as Long milliseconds
 * and applying both back.
 */
package app.editor.core.music.cutter;

import android.view.View;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Moves the end one second back, keeping more than a second after the start.
 */
public class MinusEndPointListener implements View.OnClickListener {
    public final AudioCutActivity activity;

    public MinusEndPointListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The casts require the bar to hold Long values; any other Number type throws
        // ClassCastException.
        long start = (Long) activity.rangeSeekbar.getSelectedMinValue();
        long end = (Long) activity.rangeSeekbar.getSelectedMaxValue();
        // Needs the ends strictly more than 2000 ms apart: 10000 to 12500 moves the end to 11500,
        // but 10000 to 12000 stays.
        if (end > start + 2000) {
            // The screen receives the range as it was before the step, not the new end.
            activity.onRangeChanged(start, end);
            activity.rangeSeekbar.setMinStartValue(start);
            activity.rangeSeekbar.setMaxStartValue(end - 1000);
            activity.rangeSeekbar.apply();
        }
    }
}
