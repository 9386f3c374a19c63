/*
 * Robolectric tests that drive the rotate and cut screens through JobRunner's helpers and check
 * the cases where no finished file or next screen should appear. Each test starts from the red
 * clip "a" in the album "Clips", which setUp writes, and opens the tool on it through its home
 * entry and the picker. The cancel test turns on slow ffmpeg so the job is still running when back
 * is pressed, and tearDown turns it off again.
 */
package com.lorlario.videoliveeditor.jobs;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The rules and error paths the video jobs rest on: the name, the cut range, a failing ffmpeg
 * command, and cancelling a running job.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobRulesTest {

    @Before
    public void setUp() {
        JobRunner.setUp();
        clip("Clips", "a", "red", 320, 240, 3, null);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a slowed ffmpeg never carries over into the next test.
        slowFfmpeg(false);
    }

    @Test
    public void emptyNameShowsTheErrorAndStartsNoJob() {
        Activity rotator = openTool(R.id.entry_video_rotate, "Clips", 0);
        rotator.findViewById(R.id.RotateVideo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name field starts out holding the clip's own name, a.
        assertEquals("a", ((CustomEditText) dialog.findViewById(R.id.filename_edittext)).getText().toString());
        fillName("");

        // A blank name keeps the dialog open with its error shown, and no progress screen is
        // started.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_message_text).getVisibility());
        assertNull(shadowOf(rotator).peekNextStartedActivity());
    }

    @Test
    public void cutWithoutARangeIsRefused() {
        Activity cutter = openTool(R.id.entry_video_cutter, "Clips", 0);
        cutter.findViewById(R.id.CutVideo).performClick();

        // With the range never moved, the cut is refused by a toast before any name dialog
        // appears.
        assertEquals(cutter.getString(R.string.select_range_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(cutter).peekNextStartedActivity());
    }

    @Test
    public void failingCommandShowsTheFailLayout() {
        // Not turned: the rotation has no filter, which ffmpeg refuses.
        Activity rotator = openTool(R.id.entry_video_rotate, "Clips", 0);
        rotator.findViewById(R.id.RotateVideo).performClick();
        fillName("unturned");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(rotator);
        View failLayout = progress.findViewById(R.id.fail_layout);
        // The job ends asynchronously, so the test polls for up to 20 s until the fail layout
        // shows.
        waitUntil(() -> failLayout.getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, progress.findViewById(R.id.progress_layout).getVisibility());
        // A failed job must not go on to the save screen.
        assertNull(shadowOf(progress).peekNextStartedActivity());
    }

    @Test
    public void backDuringAJobStopsItAndDeletesTheOutput() {
        slowFfmpeg(true);
        Activity rotator = openTool(R.id.entry_video_rotate, "Clips", 0);
        rotator.findViewById(R.id.rotate_left).performClick();
        rotator.findViewById(R.id.RotateVideo).performClick();
        fillName("stopped");
        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(rotator);
        File output = new File(progress.outputPath);
        // Waits until ffmpeg has written some output, so back lands while the job is running and
        // there is a file to delete.
        waitUntil(() -> output.length() > 0, 20000);

        progress.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(progress.getString(R.string.Rotate_Video), ((TextView) dialog.findViewById(R.id.processname)).getText().toString());
        // Confirming the stop dialog must halt ffmpeg, remove the partial file and close the
        // progress screen.
        dialog.findViewById(R.id.ok_text).performClick();

        assertFalse(FFmpeg.getInstance(progress).isFFmpegCommandRunning());
        assertFalse(output.exists());
        assertTrue(progress.isFinishing());
        // After three more seconds of idling, still no screen has been started, so the stopped job
        // never went on to its save step.
        idleFor(3000);
        assertNull(shadowOf(progress).peekNextStartedActivity());
    }
}
