package app.slideshow.video.core.listener;

import android.widget.Toast;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;
import com.lorlario.videoliveeditor.slideshow.view.RangeSeekBar;

/**
 * A moved range pauses playback, and the next play starts at the new range start; a range under a
 * whole second is reported with time_fail.
 */
public class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    public final SelectMusicActivity activity;

    public RangeChangeListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        activity.seekPending = true;
        activity.pausePlayback();
        if (maxValue.intValue() / 1000 - minValue.intValue() / 1000 == 0) {
            Toast.makeText(activity, activity.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
