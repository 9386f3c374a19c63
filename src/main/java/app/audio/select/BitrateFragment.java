package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the tracks with a new bit rate.
 */
public class BitrateFragment extends SavedAudioFragment {
    public BitrateFragment() {
        super(AppUtils.audioBitrateDir);
    }
}
