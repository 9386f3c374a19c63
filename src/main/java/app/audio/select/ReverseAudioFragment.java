package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the reversed tracks.
 */
public class ReverseAudioFragment extends SavedAudioFragment {
    public ReverseAudioFragment() {
        super(AppUtils.audioReverseDir);
    }
}
