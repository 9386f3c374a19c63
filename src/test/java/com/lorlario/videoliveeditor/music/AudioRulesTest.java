package com.lorlario.videoliveeditor.music;

import static com.lorlario.videoliveeditor.music.AudioFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.mixer.AudioMixActivity;
import com.lorlario.videoliveeditor.music.omit.AudioOmitActivity;
import com.lorlario.videoliveeditor.music.resize.AudioBitrateActivity;
import com.lorlario.videoliveeditor.music.split.AudioSplitActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks the audio tools make before they run a job.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        setUpDevice(storage.getRoot());
    }

    @Test
    public void splitAtTheStartOrTheEndIsRefused() {
        AudioSplitActivity split = openTool("split_audio", "tone", AudioSplitActivity.class);
        split.findViewById(R.id.SplittAudio).performClick();
        assertEquals(split.getString(R.string.split_error), ShadowToast.getTextOfLatestToast());
        SeekBar bar = split.findViewById(R.id.ranageseekbar);
        bar.setProgress(bar.getMax());
        split.findViewById(R.id.SplittAudio).performClick();
        assertEquals(split.getString(R.string.split_error_end), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void omitRangeTouchingEitherEndIsRefused() {
        AudioOmitActivity omit = openTool("omit_audio", "tone", AudioOmitActivity.class);
        omit.findViewById(R.id.OmitAudio).performClick();
        assertEquals(omit.getString(R.string.select_range_error_start), ShadowToast.getTextOfLatestToast());
        omit.findViewById(R.id.plus_image_start_point).performClick();
        omit.findViewById(R.id.OmitAudio).performClick();
        assertEquals(omit.getString(R.string.select_range_error_end), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bitRateOfZeroOrTheOriginalIsRefused() throws Exception {
        AudioBitrateActivity bitrate = openTool("bitrate_audio", "tone", AudioBitrateActivity.class);
        waitFor(() -> bitrate.bitrate == 128);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        assertEquals(bitrate.getString(R.string.no_bitrate_error), ShadowToast.getTextOfLatestToast());
        ((SeekBar) bitrate.findViewById(R.id.ranageseekbar)).setProgress(128);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        assertEquals(bitrate.getString(R.string.select_bitrate_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondMixTrackOfAnotherFormatIsRefused() {
        AudioMixActivity mix = start(openEntry("mix_audio"), AudioMixActivity.class);
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "tone");
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "chime");
        assertEquals(mix.getString(R.string.formate_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AudioMixActivity.selectedSongs.size());
    }

    @Test
    public void emptyFileNameShowsTheError() throws Exception {
        AudioBitrateActivity bitrate = openTool("bitrate_audio", "tone", AudioBitrateActivity.class);
        waitFor(() -> bitrate.bitrate == 128);
        ((SeekBar) bitrate.findViewById(R.id.ranageseekbar)).setProgress(64);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        Dialog dialog = confirmName("");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_message_text).getVisibility());
        assertNull(shadowOf(bitrate).getNextStartedActivity());
    }
}
