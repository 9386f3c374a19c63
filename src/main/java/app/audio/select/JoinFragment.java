package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the joined tracks.
 */
public class JoinFragment extends SavedAudioFragment {
    public JoinFragment() {
        super(AppUtils.audioJoinerDir);
    }
}
