package app.editor.core.music;

import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;

/**
 * Reports the speed and pitch job, whose output lasts the given length rather than the input's.
 */
public class SpeedCallback extends ProgressCallback {

    public SpeedCallback(ShowAudioProgressActivity activity, float outputMs) {
        super(activity, outputMs);
    }

    @Override
    public void onSuccess(String message) {
        openResults();
    }
}
