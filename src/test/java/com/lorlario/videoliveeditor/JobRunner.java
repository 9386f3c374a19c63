package com.lorlario.videoliveeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.lorlario.videoliveeditor.device.Device;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in a test as a user would: media made with ffmpeg on the device's storage, a
 * home-screen entry, the pickers, the name dialog, and the wait while a job's ffmpeg runs.
 * Activities that the app starts are started here in turn ({@link #next}); results go back to the
 * screen that asked for them ({@link #pickFor}).
 */
public class JobRunner {

    private static File storage;

    /**
     * The device's external storage, one folder for the whole run (the app's output folders are
     * fixed once per run).
     */
    public static File storage() {
        if (storage == null) {
            try {
                File folder = Files.createTempDirectory("device-storage").toFile();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(folder)));
                ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
                // Equal to folder unless the app's folders were fixed earlier in the run.
                storage = new File(AppUtils.rootPath).getParentFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return storage;
    }

    /**
     * Sets up the device (storage, media provider, media facts) for one test; the app's outputs of
     * earlier tests are gone.
     */
    public static void setUp() {
        delete(new File(AppUtils.rootPath));
        Device.setUp(storage());
    }

    /**
     * A video of the given size, length (s) and colour with a tone, in Movies/&lt;album&gt;/&lt;name&gt;.mp4,
     * made once per run and known to the media provider (call after {@link #setUp}). vf draws over
     * the colour (may be null).
     */
    public static File clip(String album, String name, String color, int width, int height, double seconds, String vf) {
        File file = new File(storage(), "Movies/" + album + "/" + name + ".mp4");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y",
                    "-f", "lavfi", "-i", "color=c=" + color + ":s=" + width + "x" + height + ":r=25:d=" + seconds,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
            if (vf != null) {
                command.addAll(Arrays.asList("-vf", vf));
            }
            command.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-g", "5", "-pix_fmt", "yuv420p",
                    "-c:a", "aac", "-shortest", file.getAbsolutePath()));
            run(command.toArray(new String[0]));
            Device.index(file);
        }
        return file;
    }

    /**
     * Starts an activity the way the launcher does.
     */
    public static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * Taps a view (a home-screen entry, a button) and starts the activity it opened.
     */
    public static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        idle();
        return next(from);
    }

    /**
     * Starts the activity the app started last, with the app's intent.
     */
    public static Activity next(Activity from) {
        return nextController(from).get();
    }

    /**
     * Like {@link #next}, but the started activity's controller, to drive its life cycle.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> nextController(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        Intent intent = shadow.getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Destroys the screen as a turn of the device does, without a back press, and checks that its
     * player was released and its audio focus given up.
     */
    public static void assertDestroyReleases(ActivityController<?> screen, SimpleExoPlayer player,
            AudioManager.OnAudioFocusChangeListener focus) {
        String name = screen.get().getClass().getSimpleName();
        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10000);
        screen.pause().stop().destroy();
        assertEquals(name, Player.STATE_IDLE, player.getPlaybackState());
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertSame(name, focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    /**
     * In the video picker: taps the album of that name, then the n-th video (from 0) in it.
     */
    public static void pick(Activity picker, String album, int n) {
        tapRowWithText(list(picker), album);
        idleFor(1000);
        tapRow(list(picker), n);
    }

    /**
     * A video tool opened from its home-screen entry through the picker, on the n-th video (from 0)
     * of the album.
     */
    public static Activity openTool(int entryId, String album, int n) {
        Activity picker = open(start(StartActivity.class), entryId);
        pick(picker, album, n);
        return next(picker);
    }

    /**
     * For a screen that asked the picker for a video (e.g. its add button was just tapped): opens
     * the picker, picks the n-th video of the album, and hands the picker's result back.
     */
    public static void pickFor(Activity requester, String album, int n) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        Activity picker = next(requester);
        pick(picker, album, n);
        shadowOf(requester).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * The file-name dialog that is showing: types the name and taps OK.
     */
    public static void fillName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CustomEditText edit = dialog.findViewById(R.id.filename_edittext);
        edit.setText(name);
        dialog.findViewById(R.id.ok_text).performClick();
        idle();
    }

    /**
     * Lets a job run (background threads, posted and delayed work) until the activity starts
     * another one, which is returned unstarted; fails after the timeout.
     */
    public static Intent waitForStart(Activity activity, long timeoutMs) {
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivity() != null, timeoutMs);
        return shadow.peekNextStartedActivity();
    }

    /**
     * Whether a shown text view of the activity holds exactly this text (e.g. an output's row in
     * "My Video").
     */
    public static boolean showsText(Activity activity, String text) {
        return hasText(activity.getWindow().getDecorView(), text, true);
    }

    /**
     * Lets background work and the main looper run until the condition holds; fails after the
     * timeout.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(100);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper with its clock moved on by the given time.
     */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps the row at the adapter position, as a finger would.
     */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position);
        }
        tap(list, row);
    }

    /**
     * Taps the shown row that holds a text view with this text.
     */
    public static void tapRowWithText(RecyclerView list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text, false)) {
                tap(list, list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The list shown by the fragment in the activity's root_frame (the pickers' lists).
     */
    public static RecyclerView list(Activity activity) {
        RecyclerView list = find(activity.findViewById(R.id.root_frame), RecyclerView.class);
        if (list == null) {
            throw new AssertionError("no list shown");
        }
        return list;
    }

    /**
     * Runs ffprobe on a media file: the values of the entries asked for, e.g. "format=duration" or
     * "stream=width,height" (first video stream), one a line.
     */
    public static String probe(File file, String entries) {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim();
    }

    public static double duration(File file) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim());
    }

    /**
     * The mean colour (r, g, b) of each of the given number of columns and rows of the video's
     * first frame (or the first after the given input seek options), row by row.
     */
    public static int[][] colours(File video, int columns, int rows, String... seek) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error"));
        command.addAll(Arrays.asList(seek));
        command.addAll(Arrays.asList("-i", video.getAbsolutePath(), "-frames:v", "1",
                "-vf", "format=rgb24,scale=" + columns + ":" + rows + ":flags=area", "-f", "rawvideo", "-pix_fmt", "rgb24", "-"));
        byte[] raw = runBytes(command.toArray(new String[0]));
        int[][] colours = new int[columns * rows][3];
        for (int i = 0; i < colours.length; i++) {
            for (int c = 0; c < 3; c++) {
                colours[i][c] = raw[i * 3 + c] & 0xff;
            }
        }
        return colours;
    }

    /**
     * Makes ffmpeg read its first input at the input's own pace (so a job takes as long as its
     * clip) while on; for tests that need a job still running.
     */
    public static void slowFfmpeg(boolean on) {
        if (!on) {
            System.clearProperty("ffmpeg.path");
            return;
        }
        try {
            File script = new File(storage().getParentFile(), "ffmpeg-realtime.sh");
            Files.write(script.toPath(), "#!/bin/sh\nexec ffmpeg -re \"$@\"\n".getBytes(StandardCharsets.UTF_8));
            script.setExecutable(true);
            System.setProperty("ffmpeg.path", script.getAbsolutePath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the file or folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Whether the view or one below it is a text view holding exactly this text (a shown one only
     * when shownOnly).
     */
    private static boolean hasText(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text, shownOnly)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String run(String... command) {
        return new String(runBytes(command), StandardCharsets.UTF_8);
    }

    private static byte[] runBytes(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            process.getOutputStream().close();
            byte[] out = process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new AssertionError("failed: " + String.join(" ", command));
            }
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
