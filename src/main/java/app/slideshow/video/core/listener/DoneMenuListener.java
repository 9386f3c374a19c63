package app.slideshow.video.core.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

/**
 * Done hands the chosen song ("path") and its range in milliseconds ("start", "end") back to the
 * caller. A range under a whole second is refused with time_fail, as the player refuses it.
 */
public class DoneMenuListener implements MenuItem.OnMenuItemClickListener {
    public final SelectMusicActivity activity;

    public DoneMenuListener(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (activity.selectedPath.equals("record")) {
            Toast.makeText(activity, activity.getString(R.string.no_music), Toast.LENGTH_SHORT).show();
            return true;
        }
        int start = activity.rangeSeekBar.getSelectedMinValue();
        int end = activity.rangeSeekBar.getSelectedMaxValue();
        if (end / 1000 - start / 1000 == 0) {
            Toast.makeText(activity, activity.getString(R.string.time_fail), Toast.LENGTH_SHORT).show();
            return true;
        }
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("path", activity.selectedPath)
                .putExtra("start", start)
                .putExtra("end", end));
        activity.finish();
        return true;
    }
}
