/*
 * Resets the range start to 0, sets the current end again so it is kept, then applies both to the
 * bar.
 */
package app.editor.core.music.cutter;

import android.view.View;

import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Puts the start back at 0 and keeps the current end.
 */
public class RefreshStartPointListener implements View.OnClickListener {
    public final AudioCutActivity activity;

    public RefreshStartPointListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the step buttons, this neither checks the range nor calls onRangeChanged.
        long end = (Long) activity.rangeSeekbar.getSelectedMaxValue();
        activity.rangeSeekbar.setMinStartValue(0);
        activity.rangeSeekbar.setMaxStartValue(end);
        activity.rangeSeekbar.apply();
    }
}
