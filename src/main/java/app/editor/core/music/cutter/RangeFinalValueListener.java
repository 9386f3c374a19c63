package app.editor.core.music.cutter;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

/**
 * When the user lets go of the bar, the preview plays from the start of the range.
 */
public class RangeFinalValueListener implements OnRangeSeekbarFinalValueListener {
    public final AudioCutActivity activity;

    public RangeFinalValueListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finalValue(Number minValue, Number maxValue) {
        if (activity.player != null) {
            activity.player.seekTo(minValue.longValue());
        }
    }
}
