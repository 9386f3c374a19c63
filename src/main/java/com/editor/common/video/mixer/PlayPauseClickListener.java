package com.editor.common.video.mixer;

import android.view.View;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.videoaudiomixer.VideoAudioMixerActivity;

/**
 * Plays or pauses the music preview of the video audio mixer, and shows what the next tap does.
 */
public class PlayPauseClickListener implements View.OnClickListener {

    public final VideoAudioMixerActivity activity;

    public PlayPauseClickListener(VideoAudioMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (VideoAudioMixerActivity.mediaPlayer.isPlaying()) {
            VideoAudioMixerActivity.mediaPlayer.pause();
            VideoAudioMixerActivity.playPauseButton.setImageResource(R.drawable.play5);
        } else {
            VideoAudioMixerActivity.mediaPlayer.start();
            VideoAudioMixerActivity.playPauseButton.setImageResource(R.drawable.pause5);
        }
    }
}
