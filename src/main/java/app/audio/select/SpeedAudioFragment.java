package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the tracks with a new speed and pitch.
 */
public class SpeedAudioFragment extends SavedAudioFragment {
    public SpeedAudioFragment() {
        super(AppUtils.audioSpeedDir);
    }
}
