package com.editor.common.video.mixer;

import android.widget.SeekBar;

import com.lorlario.videoliveeditor.video.videoaudiomixer.VideoAudioMixerActivity;

/**
 * Seeks the music preview of the video audio mixer when the user drags the bar (milliseconds).
 */
public class PlayerSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoAudioMixerActivity activity;

    public PlayerSeekBarChangeListener(VideoAudioMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            VideoAudioMixerActivity.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
