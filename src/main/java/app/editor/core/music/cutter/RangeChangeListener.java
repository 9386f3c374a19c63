/*
 * Forwards each value change of the range bar to the activity's onRangeChanged. It passes the
 * Number values the bar reports as they are, without the Long casts the step buttons use.
 */
package app.editor.core.music.cutter;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * Passes every intermediate range of the bar to the screen.
 */
public class RangeChangeListener implements OnRangeSeekbarChangeListener {
    public final AudioCutActivity activity;

    public RangeChangeListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        activity.onRangeChanged(minValue, maxValue);
    }
}
