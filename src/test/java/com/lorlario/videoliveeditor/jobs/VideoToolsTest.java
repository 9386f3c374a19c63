/*
 * Robolectric tests that open each single-clip tool on the clip setUp writes in "Tools", set a
 * range or option through its controls, run the job and check the output file with ffprobe. Two
 * further jobs are started on the progress screen directly from intent extras, and one test
 * destroys tool screens to check that their players are let go. Jobs go through run or startJob,
 * which wait for the progress screen to start the save screen and check the page number it passes
 * in fragment_postion. Several tests press minus on the end point once, and their checks read that
 * as keeping 0 to 2 s of the 3 s clip.
 */
package com.lorlario.videoliveeditor.jobs;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.videolist.GifFragment;
import app.editor.core.AppUtils;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;
import com.lorlario.videoliveeditor.device.Device;
import com.lorlario.videoliveeditor.music.AudioFlow;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.lorlario.videoliveeditor.video.converter.VideoConverterActivity;
import com.lorlario.videoliveeditor.video.cutter.VideoCutterActivity;
import com.lorlario.videoliveeditor.video.gifcreator.VideoToGIFActivity;
import com.lorlario.videoliveeditor.video.mirror.VideoMirrorActivity;
import com.lorlario.videoliveeditor.video.resize.VideoResizeActivity;
import com.lorlario.videoliveeditor.video.reverse.VideoReverseActivity;
import com.lorlario.videoliveeditor.video.savevideofile.SaveVideoFileActivity;
import com.lorlario.videoliveeditor.video.selnorex.SelnoRexActivity;
import com.lorlario.videoliveeditor.video.speed.VideoSpeedActivity;
import com.lorlario.videoliveeditor.video.videoaudiomixer.VideoAudioMixerActivity;
import com.lorlario.videoliveeditor.video.videotomp3.VideoToMP3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The tools that convert, reverse, speed up, mirror, resize a video or make a GIF or audio of it,
 * each run from its home entry through the picker to its output and its row in "My Video"; and the
 * progress screen's crop and mute jobs asked for by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    /** Red for the first second, blue after it. */
    private File clip;

    @Before
    public void setUp() {
        JobRunner.setUp();
        // Kept in a field so the crop and mute jobs started by intent can point input_file_path at
        // it.
        clip = clip("Tools", "a", "red", 320, 240, 3, "drawbox=c=blue:t=fill:enable='gte(t,1)'");
    }

    /** Names the output, runs the job and returns the progress screen once it opened "My Video" on the page. */
    private ShowVideoProgressActivity run(Activity tool, int button, String name, int page) {
        // The tool's button opens the name dialog, which fillName answers; next then returns the
        // progress screen the tool started.
        tool.findViewById(button).performClick();
        fillName(name);
        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(tool);
        // 30 s leaves room for the slower jobs; the returned intent must target the save screen on
        // the given page.
        Intent saved = waitForStart(progress, 30000);
        assertEquals(SaveVideoFileActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(page, saved.getIntExtra("fragment_postion", -1));
        return progress;
    }

    /**
     * Each DPAD_LEFT press moves the bar down by one key step, the way a user on a keyboard would.
     */
    private static void pressLeft(SeekBar bar, int times) {
        for (int i = 0; i < times; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
    }

    private static String streamTypes(File file) throws Exception {
        // Runs ffprobe on the host and prints only each stream's codec type, one per line and
        // without keys, so a file with one audio stream reads as just "audio".
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        // Reading stdout to its end returns once ffprobe closes it; trim drops the final newline.
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    @Test
    public void convertWritesTheChosenFormat() {
        Activity converter = openTool(R.id.entry_video_Converter, "Tools", 0);
        // Starts on the clip's own format; the user picks avi and trims a second off the end.
        assertEquals("mp4", ((TextView) converter.findViewById(R.id.formate_type)).getText().toString());
        RecyclerView formats = converter.findViewById(R.id.audio_type_recyceler);
        // Item 2 of the format list is the avi entry, as the .avi checks below confirm; clicking
        // its title selects it.
        formats.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_title).performClick();
        // One step off the end point leaves the first 2 s of the 3 s clip.
        converter.findViewById(R.id.minus_image_end_point).performClick();

        ShowVideoProgressActivity progress = run(converter, R.id.ConvertVideo, "as avi", 2);
        File output = new File(progress.outputPath);
        assertTrue(output.getName().endsWith(".avi"));
        assertEquals("avi", JobRunner.probe(output, "format=format_name"));
        assertEquals(2.0, duration(output), 0.3);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "as avi"), 10000);
    }

    @Test
    public void reversePlaysTheRangeBackwards() {
        Activity reverser = openTool(R.id.entry_video_Reverse, "Tools", 0);
        RecyclerView types = reverser.findViewById(R.id.audio_type_recyceler);
        // The reverser's type list is set to its first entry before the range is cut to 0 to 2 s.
        types.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_title).performClick();
        reverser.findViewById(R.id.minus_image_end_point).performClick();

        ShowVideoProgressActivity progress = run(reverser, R.id.ReverseVideo, "backwards", 3);
        File output = new File(progress.outputPath);
        assertEquals(2.0, duration(output), 0.3);
        // The first two seconds were red then blue: now blue comes first.
        int[] first = colours(output, 1, 1)[0];
        // With 1 column and 1 row there is one cell, and [0] takes its values: high blue and low
        // red here.
        assertTrue(first[2] > 200 && first[0] < 60);
        // ...and it ends on the range's red first second, not on the clip's blue last one.
        int[] last = colours(output, 1, 1, "-sseof", "-0.3")[0];
        // The -sseof -0.3 arguments above make ffmpeg start reading 0.3 s before the end, so this
        // samples the closing frames.
        assertTrue(last[0] > 200 && last[2] < 60);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "backwards"), 10000);
    }

    @Test
    public void speedPlaysTheRangeFaster() {
        VideoSpeedActivity speed = (VideoSpeedActivity) openTool(R.id.entry_video_speed, "Tools", 0);
        List<PlaybackParameters> previewed = new ArrayList<>();
        // Records every speed the preview player is set to, so the preview can be checked apart
        // from the saved file.
        speed.player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                previewed.add(parameters);
            }
        });
        ((SeekBar) speed.findViewById(R.id.speedseekbar)).setProgress(150);
        // Bar progress 150 shows as 2.0x, and the last parameters the player received carry speed
        // 2.0.
        assertEquals("2.0x", ((TextView) speed.findViewById(R.id.speed_text)).getText().toString());
        assertEquals(2.0f, previewed.get(previewed.size() - 1).speed, 0.001f);
        speed.findViewById(R.id.minus_image_end_point).performClick();

        ShowVideoProgressActivity progress = run(speed, R.id.SpeedVideo, "faster", 7);
        // The first two seconds at twice the speed, then the last one as it was.
        assertEquals(2000, progress.videoDuration);
        assertEquals(2.0, duration(new File(progress.outputPath)), 0.3);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "faster"), 10000);
    }

    @Test
    public void mirrorStacksTheChosenLayout() {
        VideoMirrorActivity mirror = (VideoMirrorActivity) openTool(R.id.entry_video_mirror, "Tools", 0);
        RecyclerView layouts = mirror.findViewById(R.id.mirror_recyceler);
        // Layout 1 of the mirror list stacks two copies vertically, as the 720-high preview and
        // output show.
        layouts.getLayoutManager().findViewByPosition(1).performClick();
        // The preview frame is mirrored by ffmpeg: two 540x360 copies, one above the other.
        waitUntil(() -> {
            // The preview is made asynchronously, so the loop polls for up to 20 s until it holds
            // a bitmap 720 pixels high.
            Drawable preview = mirror.previewImage.getDrawable();
            return preview instanceof BitmapDrawable && ((BitmapDrawable) preview).getBitmap().getHeight() == 720;
        }, 20000);

        ShowVideoProgressActivity progress = run(mirror, R.id.MirrorVideo, "mirrored", 5);
        assertEquals("540\n720", JobRunner.probe(new File(progress.outputPath), "stream=width,height"));
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "mirrored"), 10000);
    }

    @Test
    public void resizeWritesTheChosenSize() {
        VideoResizeActivity resizer = (VideoResizeActivity) openTool(R.id.entry_video_resizer, "Tools", 0);
        // The bars start from the first frame's size, in half pixels.
        assertEquals("320", resizer.widthText.getText().toString());
        assertEquals(160, resizer.widthSeekBar.getMax());
        assertEquals(120, resizer.heightSeekBar.getProgress());
        // Ten left presses take the width to 160 px, and the height follows the clip's 4:3 down to
        // 120.
        pressLeft(resizer.widthSeekBar, 10);
        assertEquals("120", resizer.heightText.getText().toString());
        resizer.findViewById(R.id.minus_image_end_point).performClick();

        ShowVideoProgressActivity progress = run(resizer, R.id.ResizeVideo, "smaller", 10);
        // The probe confirms that the chosen 160 by 120 reached the file.
        assertEquals("160\n120", JobRunner.probe(new File(progress.outputPath), "stream=width,height"));
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "smaller"), 10000);
    }

    @Test
    public void resizeKeepsTheChosenRange() {
        VideoResizeActivity resizer = (VideoResizeActivity) openTool(R.id.entry_video_resizer, "Tools", 0);
        // One step on from the start: the range is the blue last two seconds.
        resizer.findViewById(R.id.plus_image_start_point).performClick();

        ShowVideoProgressActivity progress = run(resizer, R.id.ResizeVideo, "later part", 10);
        File output = new File(progress.outputPath);
        assertEquals(2.0, duration(output), 0.3);
        // A blue first frame shows the output starts at second 1, where the blue begins.
        int[] first = colours(output, 1, 1)[0];
        assertTrue(first[2] > 200 && first[0] < 60);
    }

    @Test
    public void resizeOpensAVideoWithoutAFrame() {
        // An .mp4 that holds only sound is listed with the videos, but has no frame to decode.
        File voice = new File(storage(), "Movies/Voice/voice.mp4");
        voice.getParentFile().mkdirs();
        // ffmpeg's lavfi sine source writes 2 s of a 440 Hz tone as AAC, so the .mp4 has sound and
        // no video stream.
        AudioFlow.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-c:a", "aac", voice.getAbsolutePath());
        // Indexing the file lets the picker below find it in the album "Voice".
        Device.index(voice);
        try {
            VideoResizeActivity resizer = (VideoResizeActivity) openTool(R.id.entry_video_resizer, "Voice", 0);
            // With no frame to read, the resizer still opens and shows a size of 0 by 0.
            assertEquals("0", resizer.widthText.getText().toString());
            assertEquals("0", resizer.heightText.getText().toString());
        } finally {
            // The album would push the other tests' albums down the picker's list.
            voice.delete();
            // The folder is removed only after its one file, since a directory must be empty to be
            // deleted.
            voice.getParentFile().delete();
        }
    }

    /** The tool on the clip, opened through its home entry and the picker. */
    private static <T extends Activity> ActivityController<T> buildTool(int entryId) {
        // Opens the picker from the home entry, picks clip 0 of "Tools" and returns the started
        // tool's controller, so the caller can drive its lifecycle.
        Activity picker = open(start(StartActivity.class), entryId);
        pick(picker, "Tools", 0);
        return nextController(picker);
    }

    @Test
    public void destroyedScreensReleaseTheirPlayers() {
        // Each tool screen is checked the same way: its controller, its player and its audio focus
        // listener field go to assertDestroyReleases.
        ActivityController<VideoCutterActivity> cutter = buildTool(R.id.entry_video_cutter);
        assertDestroyReleases(cutter, cutter.get().player, cutter.get().audioFocusListener);
        ActivityController<VideoReverseActivity> reverser = buildTool(R.id.entry_video_Reverse);
        assertDestroyReleases(reverser, reverser.get().player, reverser.get().audioFocusListener);
        ActivityController<VideoResizeActivity> resizer = buildTool(R.id.entry_video_resizer);
        assertDestroyReleases(resizer, resizer.get().player, resizer.get().audioFocusListener);
        ActivityController<VideoConverterActivity> converter = buildTool(R.id.entry_video_Converter);
        assertDestroyReleases(converter, converter.get().player, converter.get().audioFocusListener);
        ActivityController<VideoSpeedActivity> speed = buildTool(R.id.entry_video_speed);
        // The speed screen names its listener audioFocusChangeListener.
        assertDestroyReleases(speed, speed.get().player, speed.get().audioFocusChangeListener);
        ActivityController<VideoToGIFActivity> gif = buildTool(R.id.entry_video_to_gif);
        assertDestroyReleases(gif, gif.get().player, gif.get().audioFocusListener);
        ActivityController<VideoToMP3Activity> toAudio = buildTool(R.id.entry_video_to_audio);
        assertDestroyReleases(toAudio, toAudio.get().player, toAudio.get().audioFocusListener);

        // The two music screens play the picked song in a dialog, with a progress loop.
        AudioFlow.track("tone.mp3", 440, 4);
        Activity home = start(StartActivity.class);
        home.findViewById(R.id.entry_Video_audio_mixer).performClick();
        // nextController hands back the mixer's controller so the test can destroy it after
        // playback starts.
        ActivityController<VideoAudioMixerActivity> mixer = nextController(home);
        // AddAudio opens song picking, and addSong chooses the "tone" track made above; clicking
        // audiolayout then starts the dialog's playback.
        mixer.get().findViewById(R.id.AddAudio).performClick();
        AudioFlow.addSong(mixer.get(), "tone");
        mixer.get().findViewById(R.id.audiolayout).performClick();
        // The MediaPlayer is read from a static field, so its state can still be checked after the
        // screen is gone.
        MediaPlayer mixerPlayer = VideoAudioMixerActivity.mediaPlayer;
        assertTrue(mixerPlayer.isPlaying());
        // pause, stop and destroy replay the lifecycle a leaving screen goes through.
        mixer.pause().stop().destroy();
        // END is the state a MediaPlayer enters once released, and no callback of the progress
        // loop may still be queued.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mixerPlayer).getState());
        assertFalse(VideoAudioMixerActivity.progressHandler.hasCallbacks(VideoAudioMixerActivity.progressUpdater));

        // The replace-audio screen repeats the same steps with its own static player, handler and
        // runnable.
        home.findViewById(R.id.entry_replace_audio).performClick();
        ActivityController<SelnoRexActivity> replacer = nextController(home);
        replacer.get().findViewById(R.id.AddAudio).performClick();
        AudioFlow.addSong(replacer.get(), "tone");
        replacer.get().findViewById(R.id.audiolayout).performClick();
        MediaPlayer replacerPlayer = SelnoRexActivity.mediaPlayer;
        assertTrue(replacerPlayer.isPlaying());
        replacer.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replacerPlayer).getState());
        assertFalse(SelnoRexActivity.handler.hasCallbacks(SelnoRexActivity.progressRunnable));
    }

    @Test
    public void gifIsMadeAtTheChosenSizeAndRate() {
        Activity gif = openTool(R.id.entry_video_to_gif, "Tools", 0);
        // The frame rate starts at 25, which is also the top of the range the GIF rules allow for
        // this clip.
        assertEquals("25", ((TextView) gif.findViewById(R.id.frame_edittext)).getText().toString());
        ((TextView) gif.findViewById(R.id.frame_edittext)).setText("10");
        // Ten presses on the size bar take 320x240 down to 160x120, as the probe below expects.
        pressLeft(gif.findViewById(R.id.seekbar_1), 10);
        gif.findViewById(R.id.minus_image_end_point).performClick();

        ShowVideoProgressActivity progress = run(gif, R.id.GIFCreator, "moving", 11);
        File output = new File(progress.outputPath);
        // GIFs go to their own folder, named after the typed name with .gif added.
        assertEquals(new File(AppUtils.videoToGifDir, "moving.gif"), output);
        assertEquals("gif", JobRunner.probe(output, "format=format_name"));
        // One probe gives width, height and the frame rate as a fraction: 10/1 for the 10 typed
        // above.
        assertEquals("160\n120\n10/1", JobRunner.probe(output, "stream=width,height,r_frame_rate"));
        next(progress);
        // The GIF is found through GifFragment's static list of paths rather than by a row's text.
        waitUntil(() -> GifFragment.filePaths.contains(output.getPath()), 10000);
    }

    @Test
    public void toAudioKeepsOnlyTheSound() throws Exception {
        Activity extractor = openTool(R.id.entry_video_to_audio, "Tools", 0);
        extractor.findViewById(R.id.minus_image_end_point).performClick();

        ShowVideoProgressActivity progress = run(extractor, R.id.VideoToMP3, "sound", 6);
        File output = new File(progress.outputPath);
        // The audio lands in the audio folder as an .mp3 named after the typed name.
        assertEquals(new File(AppUtils.videoToAudioDir, "sound.mp3"), output);
        // A single "audio" line means the output holds no video stream.
        assertEquals("audio", streamTypes(output));
        assertEquals(2.0, duration(output), 0.3);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "sound"), 10000);
    }

    /** Starts the progress screen with a job's extras, as a screen would. */
    private ShowVideoProgressActivity startJob(Intent intent, int page) {
        // Building the progress screen with the intent runs the job from its extras alone, without
        // any tool screen; setup takes it to resumed.
        ShowVideoProgressActivity progress = Robolectric.buildActivity(ShowVideoProgressActivity.class, intent).setup().get();
        Intent saved = waitForStart(progress, 30000);
        assertEquals(page, saved.getIntExtra("fragment_postion", -1));
        return progress;
    }

    @Test
    public void cropByIntentKeepsTheRectangle() {
        // from_where picks the crop job, and the sizes and points are passed as given; the output
        // must come out 160x120 at the clip's full 3 s.
        Intent intent = new Intent()
                .putExtra("from_where", "video_crop")
                .putExtra("input_file_path", clip.getPath())
                .putExtra("file_name", "corner")
                .putExtra("video_duration", 3000)
                .putExtra("output_width", 160)
                .putExtra("output_height", 120)
                .putExtra("left_point", 160)
                .putExtra("right_point", 120);
        ShowVideoProgressActivity progress = startJob(intent, 15);

        File output = new File(progress.outputPath);
        assertEquals(new File(AppUtils.videoCropDir, "corner.mp4"), output);
        assertEquals("160\n120", JobRunner.probe(output, "stream=width,height"));
        assertEquals(3.0, duration(output), 0.3);
    }

    @Test
    public void muteByIntentDropsTheSound() throws Exception {
        // from_where picks the mute job over 1000 to 3000 ms, which spans the 2000 ms passed as
        // video_duration.
        Intent intent = new Intent()
                .putExtra("from_where", "video_mute")
                .putExtra("input_file_path", clip.getPath())
                .putExtra("file_name", "silent")
                .putExtra("video_duration", 2000)
                .putExtra("min_value", 1000)
                .putExtra("max_value", 3000);
        ShowVideoProgressActivity progress = startJob(intent, 9);

        File output = new File(progress.outputPath);
        assertEquals(new File(AppUtils.videoMuteDir, "silent.mp4"), output);
        // A single "video" line means the sound stream was dropped.
        assertEquals("video", streamTypes(output));
        // 1 s to 3 s of the clip is 2 s long.
        assertEquals(2.0, duration(output), 0.3);
    }
}
