package com.editor.common.video.mixer;

import android.content.DialogInterface;

import com.lorlario.videoliveeditor.video.videoaudiomixer.VideoAudioMixerActivity;

/**
 * Stops the music preview of the video audio mixer and its progress updates when the dialog goes.
 */
public class PlayerDialogCancelListener implements DialogInterface.OnCancelListener {

    public final VideoAudioMixerActivity activity;

    public PlayerDialogCancelListener(VideoAudioMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (VideoAudioMixerActivity.mediaPlayer != null) {
            VideoAudioMixerActivity.mediaPlayer.reset();
            VideoAudioMixerActivity.progressHandler.removeCallbacks(VideoAudioMixerActivity.progressUpdater);
        }
    }
}
