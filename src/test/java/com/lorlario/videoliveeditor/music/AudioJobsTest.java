package com.lorlario.videoliveeditor.music;

import static com.lorlario.videoliveeditor.music.AudioFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;
import com.lorlario.videoliveeditor.music.joiner.AudioJoinActivity;
import com.lorlario.videoliveeditor.music.mixer.AudioMixActivity;
import com.lorlario.videoliveeditor.music.mixer.AudioMixPreviewActivity;
import com.lorlario.videoliveeditor.music.omit.AudioOmitActivity;
import com.lorlario.videoliveeditor.music.resize.AudioBitrateActivity;
import com.lorlario.videoliveeditor.music.reverse.ReverseAudioActivity;
import com.lorlario.videoliveeditor.music.speed.AudioSpeedActivity;
import com.lorlario.videoliveeditor.music.split.AudioShowSplitProgressActivity;
import com.lorlario.videoliveeditor.music.split.AudioSplitActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Each audio job from its home screen entry to its file and its row in "My Music".
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        setUpDevice(storage.getRoot());
    }

    @Test
    public void cut() throws Exception {
        AudioCutActivity cut = openTool("cut_audio", "tone", AudioCutActivity.class);
        cut.findViewById(R.id.plus_image_start_point).performClick();
        cut.findViewById(R.id.CutAudio).performClick();
        confirmName("cut");
        File output = new File(AppUtils.audioCutterDir, "cut.mp3");
        assertListed(waitForNext(cut), 1, output);
        assertEquals(3.0, duration(output), 0.2);
    }

    @Test
    public void join() throws Exception {
        AudioJoinActivity join = start(openEntry("join_audio"), AudioJoinActivity.class);
        join.findViewById(R.id.AddAudio).performClick();
        addSong(join, "tone");
        join.findViewById(R.id.AddAudio).performClick();
        addSong(join, "beep");
        ((Toolbar) join.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        confirmName("joined");
        File output = new File(AppUtils.audioJoinerDir, "joined.mp3");
        assertListed(runProgress(next(join, ShowAudioProgressActivity.class)), 0, output);
        assertEquals(6.0, duration(output), 0.2);
    }

    @Test
    public void reverse() throws Exception {
        ReverseAudioActivity reverse = openTool("reverse_audio", "tone", ReverseAudioActivity.class);
        reverse.findViewById(R.id.ReverseAudio).performClick();
        confirmName("reversed");
        File output = new File(AppUtils.audioReverseDir, "reversed.mp3");
        assertListed(runProgress(next(reverse, ShowAudioProgressActivity.class)), 3, output);
        assertEquals(4.0, duration(output), 0.2);
    }

    @Test
    public void split() throws Exception {
        AudioSplitActivity split = openTool("split_audio", "tone", AudioSplitActivity.class);
        ((SeekBar) split.findViewById(R.id.ranageseekbar)).setProgress(1000);
        split.findViewById(R.id.SplittAudio).performClick();
        ((com.lorlario.videoliveeditor.CustomEditText) ShadowDialog.getLatestDialog().findViewById(R.id.filename_edittext2)).setText("second");
        confirmName("first");
        AudioShowSplitProgressActivity progress = start(next(split, AudioShowSplitProgressActivity.class), AudioShowSplitProgressActivity.class);
        File first = new File(AppUtils.audioSplitDir, "first.mp3");
        File second = new File(AppUtils.audioSplitDir, "second.mp3");
        assertListed(waitForNext(progress), 4, second);
        assertEquals(1.0, duration(first), 0.2);
        assertEquals(3.0, duration(second), 0.2);
    }

    @Test
    public void omit() throws Exception {
        AudioOmitActivity omit = openTool("omit_audio", "tone", AudioOmitActivity.class);
        omit.findViewById(R.id.minus_image_end_point).performClick();
        omit.findViewById(R.id.plus_image_start_point).performClick();
        omit.findViewById(R.id.OmitAudio).performClick();
        confirmName("omitted");
        File output = new File(AppUtils.audioOmitDir, "omitted.mp3");
        assertListed(runProgress(next(omit, ShowAudioProgressActivity.class)), 5, output);
        assertEquals(2.0, duration(output), 0.2);
        assertEquals(1, new File(AppUtils.audioOmitDir).list().length);
    }

    @Test
    public void bitrate() throws Exception {
        AudioBitrateActivity bitrate = openTool("bitrate_audio", "tone", AudioBitrateActivity.class);
        waitFor(() -> bitrate.bitrate == 128);
        ((SeekBar) bitrate.findViewById(R.id.ranageseekbar)).setProgress(64);
        bitrate.findViewById(R.id.ResizeAudio).performClick();
        confirmName("smaller");
        File output = new File(AppUtils.audioBitrateDir, "smaller.mp3");
        assertListed(runProgress(next(bitrate, ShowAudioProgressActivity.class)), 6, output);
        assertEquals(64000, Double.parseDouble(probe(output, "format=bit_rate")), 2000);
    }

    @Test
    public void speed() throws Exception {
        AudioSpeedActivity speed = openTool("speed_audio", "tone", AudioSpeedActivity.class);
        ((SeekBar) speed.findViewById(R.id.ranageseekbar)).setProgress(100);
        speed.findViewById(R.id.SpeedAudio).performClick();
        confirmName("faster");
        File output = new File(AppUtils.audioSpeedDir, "faster.mp3");
        assertListed(runProgress(next(speed, ShowAudioProgressActivity.class)), 7, output);
        assertEquals(4.0 / 1.5, duration(output), 0.2);
    }

    @Test
    public void mix() throws Exception {
        AudioMixActivity mix = start(openEntry("mix_audio"), AudioMixActivity.class);
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "tone");
        mix.findViewById(R.id.AddAudio).performClick();
        addSong(mix, "beep");
        ((Toolbar) mix.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        AudioMixPreviewActivity preview = start(next(mix, AudioMixPreviewActivity.class), AudioMixPreviewActivity.class);
        preview.findViewById(R.id.MixerAudio).performClick();
        confirmName("mixed");
        File output = new File(AppUtils.audioMixDir, "mixed.mp3");
        assertListed(runProgress(next(preview, ShowAudioProgressActivity.class)), 8, output);
        assertEquals(2.0, duration(output), 0.2);
    }

    @Test
    public void convertByIntent() throws Exception {
        new File(AppUtils.audioConverterDir).mkdirs();
        assertTrue(new File(AppUtils.audioConverterDir, "tone.wav").createNewFile());
        assertTrue(new File(AppUtils.audioConverterDir, "tone1.wav").createNewFile());
        Intent convert = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowAudioProgressActivity.class)
                .putExtra("from_where", "convert_audio")
                .putExtra("song_duration", 4000)
                .putExtra("convert_extension_type", "wav")
                .putExtra("input_file_path", new File(storage.getRoot(), "Music/tone.mp3").getPath())
                .putExtra("file_name", "tone");
        File output = new File(AppUtils.audioConverterDir, "tone2.wav");
        assertListed(runProgress(convert), 2, output);
        assertEquals("pcm_s16le", probe(output, "stream=codec_name"));
    }
}
