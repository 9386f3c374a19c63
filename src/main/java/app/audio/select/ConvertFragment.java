package app.audio.select;

import app.editor.core.AppUtils;

/**
 * "My Music" tab of the converted tracks.
 */
public class ConvertFragment extends SavedAudioFragment {
    public ConvertFragment() {
        super(AppUtils.audioConverterDir);
    }
}
