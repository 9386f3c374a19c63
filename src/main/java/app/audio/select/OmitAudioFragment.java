package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the tracks with a range left out.
 */
public class OmitAudioFragment extends SavedAudioFragment {
    public OmitAudioFragment() {
        super(AppUtils.audioOmitDir);
    }
}
