package core.global.app.editor.handler;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.music.resize.AudioBitrateActivity;

/**
 * Hands the output of the probe run ("ffmpeg -i file", which names no output file and so ends in
 * failure) to the screen, which reads the track's bit rate from it.
 */
public class BitrateResponseHandler extends ExecuteBinaryResponseHandler {
    public final AudioBitrateActivity activity;

    public BitrateResponseHandler(AudioBitrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String output) {
        AudioBitrateActivity.parseBitrate(activity, output);
    }

    @Override
    public void onSuccess(String output) {
        AudioBitrateActivity.parseBitrate(activity, output);
    }
}
