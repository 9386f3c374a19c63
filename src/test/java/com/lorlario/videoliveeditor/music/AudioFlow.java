package com.lorlario.videoliveeditor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.select.SavedAudioFragment;
import app.editor.core.music.model.AudioTrack;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;
import com.lorlario.videoliveeditor.device.Device;
import com.lorlario.videoliveeditor.music.musicalbum.MusicAlbumActivity;
import com.lorlario.videoliveeditor.music.saveaudiofile.SaveAudioFileActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Drives the audio screens as a user would: home screen entry, music picker, tool, name dialog,
 * progress screen, "My Music".
 */
public class AudioFlow {

    /** Tracks made once per test class: tone.mp3 (4 s), beep.mp3 (2 s), chime.wav (2 s). */
    private static File clips;

    /** Makes the tracks (once) and mounts external storage at the folder with them in Music/. */
    public static void setUpDevice(File storage) throws Exception {
        if (clips == null) {
            clips = Files.createTempDirectory("clips").toFile();
            make("sine=frequency=440:duration=4", new File(clips, "tone.mp3"));
            make("sine=frequency=880:duration=2", new File(clips, "beep.mp3"));
            make("sine=frequency=660:duration=2", new File(clips, "chime.wav"));
        }
        File music = new File(storage, "Music");
        music.mkdirs();
        for (File clip : clips.listFiles()) {
            Files.copy(clip.toPath(), new File(music, clip.getName()).toPath());
        }
        Device.setUp(storage);
    }

    private static void make(String source, File file) throws Exception {
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source, "-b:a", "128k", file.getPath());
    }

    /** Clicks a home screen entry; the screen it starts. */
    public static Intent openEntry(String key) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(start.getResources().getIdentifier("entry_" + key, "id", start.getPackageName())).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    /** Opens the picker with the intent and taps the song with the title; the picker. */
    public static MusicAlbumActivity pickSong(Intent pickerIntent, String title) {
        assertEquals(MusicAlbumActivity.class.getName(), pickerIntent.getComponent().getClassName());
        MusicAlbumActivity picker = Robolectric.buildActivity(MusicAlbumActivity.class, pickerIntent).setup().get();
        idle();
        RecyclerView list = picker.findViewById(R.id.song_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.song_title)).getText().toString())) {
                row = child;
            }
        }
        assertNotNull("no row " + title, row);
        row.performClick();
        return picker;
    }

    /** A tool opened from its home screen entry through the picker, on the song with the title. */
    public static <T extends Activity> T openTool(String key, String title, Class<T> tool) {
        MusicAlbumActivity picker = pickSong(openEntry(key), title);
        return start(shadowOf(picker).getNextStartedActivity(), tool);
    }

    /** Picks a song for a screen that asked the picker for one, and hands the result back. */
    public static void addSong(Activity screen, String title) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        MusicAlbumActivity picker = pickSong(request, title);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    public static <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Types the name into the open name dialog and confirms it. */
    public static Dialog confirmName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomEditText) dialog.findViewById(R.id.filename_edittext)).setText(name);
        dialog.findViewById(R.id.ok_text).performClick();
        idle();
        return dialog;
    }

    /** Lets the screen's ffmpeg run until a screen of the class is started; its intent. */
    public static Intent waitFor(Activity activity, Class<? extends Activity> screen) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** Lets the screen's ffmpeg run; the "My Music" intent. */
    public static Intent waitForNext(Activity activity) throws Exception {
        return waitFor(activity, SaveAudioFileActivity.class);
    }

    /** The next screen the activity started that is of the class; earlier others are passed over. */
    public static Intent next(Activity activity, Class<? extends Activity> screen) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** Lets the progress screen started by the intent run its job; the "My Music" intent. */
    public static Intent runProgress(Intent progress) throws Exception {
        return waitForNext(start(progress, ShowAudioProgressActivity.class));
    }

    /** Opens "My Music" as the intent asks and checks that the shown tab lists the file. */
    public static void assertListed(Intent myMusic, int tab, File output) {
        SaveAudioFileActivity saved = start(myMusic, SaveAudioFileActivity.class);
        assertEquals(tab, saved.viewPager.getCurrentItem());
        SavedAudioFragment page = (SavedAudioFragment) ((SaveAudioFileActivity.TabPagerAdapter) saved.viewPager.getAdapter()).getItem(tab);
        boolean listed = false;
        for (AudioTrack track : page.audioList) {
            listed |= track.path.equals(output.getAbsolutePath());
        }
        assertTrue(output + " not listed", listed);
    }

    public interface Condition {
        boolean holds();
    }

    /** Lets the main looper and ffmpeg run until the condition holds. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue(System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stream or format entry of the file, from ffprobe. */
    public static String probe(File file, String entry) throws Exception {
        assertTrue(file + " missing", file.isFile());
        return run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}
