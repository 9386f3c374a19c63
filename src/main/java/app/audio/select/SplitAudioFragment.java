package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the halves of split tracks.
 */
public class SplitAudioFragment extends SavedAudioFragment {
    public SplitAudioFragment() {
        super(AppUtils.audioSplitDir);
    }
}
