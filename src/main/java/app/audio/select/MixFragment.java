package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the mixes of two tracks.
 */
public class MixFragment extends SavedAudioFragment {
    public MixFragment() {
        super(AppUtils.audioMixDir);
    }
}
