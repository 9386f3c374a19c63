/*
 * Drives each audio job through Robolectric with the AudioFlow helpers, from its home screen entry
 * to an output file. It then checks that the job's screen opens "My Music" on the job's tab and
 * that the file has the expected length, bit rate or codec, read with ffprobe. Single-song tools
 * open on "tone" (4 s) through the music picker. Join and mix add songs one at a time with addSong
 * after each AddAudio tap. Each job has its own tab number: join 0, cut 1, convert 2, reverse 3,
 * split 4, omit 5, bitrate 6, speed 7, mix 8.
 */
package com.lorlario.videoliveeditor.music;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static com.lorlario.videoliveeditor.music.AudioFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;
import com.lorlario.videoliveeditor.music.resize.AudioBitrateActivity;
import com.lorlario.videoliveeditor.music.split.AudioShowSplitProgressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Each audio job from its home screen entry to its file and its row in "My Music".
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    @Before
    public void setUp() {
        // Each test gets a new JobRunner setup plus tone.mp3, beep.mp3 and chime.wav in Music/,
        // which the expected lengths below depend on.
        setUpDevice();
    }

    @Test
    public void cut() {
        AudioCutActivity cut = (AudioCutActivity) openTool(R.id.entry_cut_audio, "tone");
        // The result must be 3 s of the 4 s tone, so this one tap moves the start point forward by
        // about 1 s.
        cut.findViewById(R.id.plus_image_start_point).performClick();
        cut.findViewById(R.id.CutAudio).performClick();
        fillName("cut tone");
        assertInMyMusic(cut, 1, "cut tone");
        // Unlike the other jobs, the test reads the output path from the cut screen itself rather
        // than from a progress screen it starts.
        assertEquals(3.0, duration(new File(cut.outputPath)), 0.2);
    }

    @Test
    public void join() {
        // A comma in a song's path.
        track("beep, again.mp3", 880, 2);
        // The join entry opens without a song, so both songs go through the picker's request and
        // result.
        Activity join = openEntry(R.id.entry_join_audio);
        join.findViewById(R.id.AddAudio).performClick();
        addSong(join, "tone");
        join.findViewById(R.id.AddAudio).performClick();
        // With tone (4 s) and this 2 s track, the joined file is expected to be 4 + 2 = 6 s.
        addSong(join, "beep, again");
        ((Toolbar) join.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        fillName("joined");
        // The save leads to a progress screen; that screen, not the join screen, holds the output
        // path and opens "My Music".
        ShowAudioProgressActivity progress = (ShowAudioProgressActivity) next(join);
        assertInMyMusic(progress, 0, "joined");
        assertEquals(6.0, duration(new File(progress.outputPath)), 0.2);
    }

    @Test
    public void reverse() {
        Activity reverse = openTool(R.id.entry_reverse_audio, "tone");
        reverse.findViewById(R.id.ReverseAudio).performClick();
        fillName("reversed");
        ShowAudioProgressActivity progress = (ShowAudioProgressActivity) next(reverse);
        assertInMyMusic(progress, 3, "reversed");
        // Reversing keeps the tone's full 4 s.
        assertEquals(4.0, duration(new File(progress.outputPath)), 0.2);
    }

    @Test
    public void split() {
        Activity split = openTool(R.id.entry_split_audio, "tone");
        ((SeekBar) split.findViewById(R.id.ranageseekbar)).setProgress(1000);
        split.findViewById(R.id.SplittAudio).performClick();
        ((CustomEditText) ShadowDialog.getLatestDialog().findViewById(R.id.filename_edittext2)).setText("second half");
        // The second half's name was typed into the dialog's second field just before; fillName
        // supplies the first.
        fillName("first half");
        AudioShowSplitProgressActivity progress = (AudioShowSplitProgressActivity) next(split);
        // "My Music" is checked for the second part's row only.
        assertInMyMusic(progress, 4, "second half");
        assertEquals(1.0, duration(new File(progress.outputPath1)), 0.2);
        // A bar progress of 1000 splits the 4 s tone into 1 s and 3 s, so the bar counts in
        // milliseconds.
        assertEquals(3.0, duration(new File(progress.outputPath2)), 0.2);
    }

    @Test
    public void omit() {
        Activity omit = openTool(R.id.entry_omit_audio, "tone");
        omit.findViewById(R.id.minus_image_end_point).performClick();
        // One tap brings the end back to about 3 s and one moves the start to about 1 s, so 2 s
        // are cut out and 2 s of the 4 s are left.
        omit.findViewById(R.id.plus_image_start_point).performClick();
        omit.findViewById(R.id.OmitAudio).performClick();
        fillName("omitted");
        ShowAudioProgressActivity progress = (ShowAudioProgressActivity) next(omit);
        assertInMyMusic(progress, 5, "omitted");
        assertEquals(2.0, duration(new File(progress.outputPath)), 0.2);
        // The two parts are gone.
        assertFalse(progress.cutFirstFile.exists() || progress.cutSecondFile.exists());
    }

    @Test
    public void bitrate() {
        AudioBitrateActivity bitrate = (AudioBitrateActivity) openTool(R.id.entry_bitrate_audio, "tone");
        // tone.mp3 was encoded at 128k, and the test waits for the screen to read that value
        // before it moves the bar.
        waitUntil(() -> bitrate.bitrate == 128, 10000);
        ((SeekBar) bitrate.findViewById(R.id.ranageseekbar)).setProgress(64);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        fillName("smaller");
        ShowAudioProgressActivity progress = (ShowAudioProgressActivity) next(bitrate);
        assertInMyMusic(progress, 6, "smaller");
        // A progress of 64 asks for 64 kb/s; ffprobe reports the container rate in bits per
        // second, so 64000 ± 2000 is expected.
        assertEquals(64000, Double.parseDouble(probeAudio(new File(progress.outputPath), "format=bit_rate")), 2000);
    }

    @Test
    public void speed() {
        Activity speed = openTool(R.id.entry_speed_audio, "tone");
        ((SeekBar) speed.findViewById(R.id.ranageseekbar)).setProgress(100);
        speed.findViewById(R.id.SpeedAudio).performClick();
        fillName("faster");
        ShowAudioProgressActivity progress = (ShowAudioProgressActivity) next(speed);
        assertInMyMusic(progress, 7, "faster");
        // A progress of 100 must give 1.5× speed: 4 s / 1.5 ≈ 2.67 s.
        assertEquals(4.0 / 1.5, duration(new File(progress.outputPath)), 0.2);
    }

    @Test
    public void mix() {
        Activity mix = openEntry(R.id.entry_mix_audio);
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "tone");
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "beep");
        ((Toolbar) mix.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        // Saving from the mix screen opens a preview screen, whose MixerAudio button starts the
        // job.
        Activity preview = next(mix);
        preview.findViewById(R.id.MixerAudio).performClick();
        fillName("mixed");
        ShowAudioProgressActivity progress = (ShowAudioProgressActivity) next(preview);
        assertInMyMusic(progress, 8, "mixed");
        // The shorter track sets the length.
        assertEquals(2.0, duration(new File(progress.outputPath)), 0.2);
    }

    /**
     * No screen asks for a conversion; an intent does. The name loop goes on from the taken names.
     */
    @Test
    public void convertByIntent() throws Exception {
        // The folder must exist before the taken names can be created in it.
        new File(AppUtils.audioConverterDir).mkdirs();
        assertTrue(new File(AppUtils.audioConverterDir, "tone.wav").createNewFile());
        // With tone.wav and tone1.wav already present, the next free name for "tone" is expected
        // to be tone2.
        assertTrue(new File(AppUtils.audioConverterDir, "tone1.wav").createNewFile());
        Intent convert = new Intent(RuntimeEnvironment.getApplication(), ShowAudioProgressActivity.class)
                .putExtra("from_where", "convert_audio")
                .putExtra("song_duration", 4000)
                .putExtra("convert_extension_type", "wav")
                .putExtra("input_file_path", track("tone.mp3", 440, 4).getAbsolutePath())
                .putExtra("file_name", "tone");
        // setup() runs the screen through create, start and resume, so the conversion starts from
        // the intent extras alone.
        ShowAudioProgressActivity progress = Robolectric.buildActivity(ShowAudioProgressActivity.class, convert).setup().get();
        assertInMyMusic(progress, 2, "tone2");
        assertEquals(new File(AppUtils.audioConverterDir, "tone2.wav").getAbsolutePath(), progress.outputPath);
        // pcm_s16le as the codec shows that the mp3 was really re-encoded to WAV and not just
        // given a .wav name.
        assertEquals("pcm_s16le", probeAudio(new File(progress.outputPath), "stream=codec_name"));
    }

    /** Each tool whose preview rewinds at the song's end starts playing the song when it opens. */
    @Test
    public void previewsPlayWhenTheToolOpens() {
        // These four tools are the ones whose preview player is checked for playing when the
        // screen opens.
        for (int entry : new int[] {R.id.entry_bitrate_audio, R.id.entry_reverse_audio, R.id.entry_speed_audio, R.id.entry_split_audio}) {
            // The player is a private field, so it is read through reflection.
            SimpleExoPlayer player = ReflectionHelpers.getField(openTool(entry, "tone"), "player");
            // The play-when-ready flag is checked only after the player reports READY for the
            // loaded tone.
            waitUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10000);
            assertTrue(player.getPlayWhenReady());
        }
    }

    /**
     * A tool screen destroyed without the back button (rotation, the system, a finished job)
     * releases its preview player and gives up the audio focus.
     */
    @Test
    public void destroyedToolsReleaseTheirPlayerAndFocus() {
        for (int entry : new int[] {R.id.entry_cut_audio, R.id.entry_split_audio, R.id.entry_omit_audio,
                R.id.entry_bitrate_audio, R.id.entry_speed_audio, R.id.entry_reverse_audio}) {
            // The controller, not just the activity, is needed so the test can destroy the screen
            // directly, without a back press.
            ActivityController<Activity> controller = toolController(entry, "tone");
            Activity tool = controller.get();
            SimpleExoPlayer player = ReflectionHelpers.getField(tool, "player");
            waitUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10000);
            // The audio focus listener comes from the last focus request that Robolectric's audio
            // manager recorded for this screen.
            ShadowAudioManager audio = shadowOf((AudioManager) tool.getSystemService(Context.AUDIO_SERVICE));
            // The controller, the player and that focus listener go to assertDestroyReleases,
            // which checks after destruction that the player was released and the focus given up.
            assertDestroyReleases(controller, player, audio.getLastAudioFocusRequest().listener);
        }
    }
}
