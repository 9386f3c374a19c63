/*
 * Shows that the audio tools refuse bad settings before any job starts. Each refused tap must
 * leave the error's string resource as the latest toast. The split, omit and bitrate tests also
 * check that no naming dialog ever appeared. The mix test instead checks how many songs stay
 * selected. The empty-name test checks that the naming dialog stays open with its error shown.
 */
package com.lorlario.videoliveeditor.music;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static com.lorlario.videoliveeditor.music.AudioFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.mixer.AudioMixActivity;
import com.lorlario.videoliveeditor.music.resize.AudioBitrateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks the audio tools make before they run a job.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

    @Before
    public void setUp() {
        setUpDevice();
    }

    @Test
    public void splitAtTheStartOrTheEndIsRefused() {
        Activity split = openTool(R.id.entry_split_audio, "tone");
        // Split is tapped with the bar untouched, at the song's start.
        split.findViewById(R.id.SplittAudio).performClick();
        assertEquals(split.getString(R.string.split_error), ShadowToast.getTextOfLatestToast());
        SeekBar bar = split.findViewById(R.id.ranageseekbar);
        // Moving the bar to its maximum puts the split point at the song's end, which has its own
        // message.
        bar.setProgress(bar.getMax());
        split.findViewById(R.id.SplittAudio).performClick();
        assertEquals(split.getString(R.string.split_error_end), ShadowToast.getTextOfLatestToast());
        // No dialog means that neither refused tap reached the naming step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void omitRangeTouchingEitherEndIsRefused() {
        Activity omit = openTool(R.id.entry_omit_audio, "tone");
        // The range is untouched here, and its start at the song's start is refused first.
        omit.findViewById(R.id.OmitAudio).performClick();
        assertEquals(omit.getString(R.string.select_range_error_start), ShadowToast.getTextOfLatestToast());
        omit.findViewById(R.id.plus_image_start_point).performClick();
        // With the start moved, the end still lies at the song's end, so the end message follows.
        omit.findViewById(R.id.OmitAudio).performClick();
        assertEquals(omit.getString(R.string.select_range_error_end), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bitRateOfZeroOrTheOriginalIsRefused() {
        AudioBitrateActivity bitrate = (AudioBitrateActivity) openTool(R.id.entry_bitrate_audio, "tone");
        // The 128 refusal below works only after the screen has read the source's 128k rate.
        waitUntil(() -> bitrate.bitrate == 128, 10000);
        // The bar is still at zero, which gives the no-bitrate message.
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        assertEquals(bitrate.getString(R.string.no_bitrate_error), ShadowToast.getTextOfLatestToast());
        ((SeekBar) bitrate.findViewById(R.id.ranageseekbar)).setProgress(128);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        // 128 equals the source rate, so nothing would change and the job is refused.
        assertEquals(bitrate.getString(R.string.select_bitrate_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondMixTrackOfAnotherFormatIsRefused() {
        Activity mix = openEntry(R.id.entry_mix_audio);
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "tone");
        mix.findViewById(R.id.AddAudio).performClick();
        // chime.wav does not match the format of the first track, tone.mp3.
        addSong(mix, "chime");
        assertEquals(mix.getString(R.string.formate_not_match), ShadowToast.getTextOfLatestToast());
        // The refused track is not added, so the static list of selected songs still holds only
        // tone.
        assertEquals(1, AudioMixActivity.selectedSongs.size());
    }

    @Test
    public void emptyFileNameShowsTheError() {
        AudioBitrateActivity bitrate = (AudioBitrateActivity) openTool(R.id.entry_bitrate_audio, "tone");
        waitUntil(() -> bitrate.bitrate == 128, 10000);
        ((SeekBar) bitrate.findViewById(R.id.ranageseekbar)).setProgress(64);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        // A valid bit rate of 64 gets the test past the tool's own checks to the naming dialog,
        // which then gets an empty name.
        fillName("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_message_text).getVisibility());
        // No activity was started, so no progress screen was opened for the empty name.
        assertNull(shadowOf(bitrate).getNextStartedActivity());
    }
}
