package com.lorlario.videoliveeditor.music;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.StartActivity;
import com.lorlario.videoliveeditor.device.Device;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The audio side of {@link JobRunner}: tracks made with ffmpeg in Music/, the music picker, and
 * "My Music".
 */
public class AudioFlow {

    /**
     * Sets up the device for one test with tone.mp3 (4 s), beep.mp3 (2 s) and chime.wav (2 s) in
     * Music/, made once per run.
     */
    public static void setUpDevice() {
        JobRunner.setUp();
        track("tone.mp3", 440, 4);
        track("beep.mp3", 880, 2);
        track("chime.wav", 660, 2);
    }

    /** A tone of the given pitch and length (s) in Music/, made once per run. */
    public static File track(String name, int frequency, int seconds) {
        File file = new File(storage(), "Music/" + name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds,
                    "-b:a", "128k", file.getAbsolutePath());
            Device.index(file);
        }
        return file;
    }

    /** Taps the home screen entry with the id; the screen it opens. */
    public static Activity openEntry(int entryId) {
        return open(start(StartActivity.class), entryId);
    }

    /** A tool opened from its home screen entry through the music picker, on the song titled so. */
    public static Activity openTool(int entryId, String title) {
        Activity picker = openEntry(entryId);
        tapRowWithText(list(picker), title);
        return next(picker);
    }

    /**
     * Like {@link #openTool}, but the tool's controller, to drive the screen's life cycle.
     */
    public static ActivityController<Activity> toolController(int entryId, String title) {
        Activity picker = openEntry(entryId);
        tapRowWithText(list(picker), title);
        return nextController(picker);
    }

    /**
     * For a screen that asked the music picker for a song (its add button was just tapped): picks
     * the song with the title and hands the picker's result back.
     */
    public static void addSong(Activity requester, String title) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        Activity picker = next(requester);
        tapRowWithText(list(picker), title);
        assertTrue(picker.isFinishing());
        shadowOf(requester).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Lets the screen's job run until "My Music" is opened on the tab; then opens it and waits for
     * the row of the name.
     */
    public static void assertInMyMusic(Activity screen, int tab, String name) {
        Intent saved = waitForStart(screen, 30000);
        assertEquals(tab, saved.getIntExtra("fragment_postion", -1));
        Activity myMusic = next(screen);
        waitUntil(() -> showsText(myMusic, name), 10000);
    }

    public static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            assertEquals(out, 0, process.waitFor());
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An entry of the file's format or first audio stream, from ffprobe. */
    public static String probeAudio(File file, String entry) {
        return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entry,
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim();
    }
}
