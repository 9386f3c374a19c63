package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the cut tracks.
 */
public class CutFragment extends SavedAudioFragment {
    public CutFragment() {
        super(AppUtils.audioCutterDir);
    }
}
