/*
 * Seeks the activity's shared media player to the seek bar's progress, which seekTo reads as
 * milliseconds. It only does so for user drags, so progress set from code does not seek.
 */
package app.selnorex.listeners;

import android.widget.SeekBar;

import com.lorlario.videoliveeditor.video.selnorex.SelnoRexActivity;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SelnoRexActivity activity;

    public SeekListener(SelnoRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            SelnoRexActivity.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
