/*
 * Robolectric tests that carry the cut, join, rotate and two collage jobs from the home screen to
 * a finished file, with JobRunner opening screens, picking clips, typing the name and waiting.
 * Each test waits until the progress screen starts the save screen and reads the page number
 * passed in fragment_postion. It then checks the output for length, size or colour and, in most
 * tests, waits for the new name to show in the next screen. setUp writes three clips in "Clips": a
 * (red, 3 s), b (blue, 2 s) and c (2 s, split red and blue), which the tests pick as 0, 1 and 2.
 */
package com.lorlario.videoliveeditor.jobs;

import static com.lorlario.videoliveeditor.JobRunner.*;

import com.lorlario.videoliveeditor.JobRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.lorlario.videoliveeditor.video.collage.VideoCollageActivity;
import com.lorlario.videoliveeditor.video.cutter.VideoCutterActivity;
import com.lorlario.videoliveeditor.video.joiner.VideoJoinerActivity;
import com.lorlario.videoliveeditor.video.savevideofile.SaveVideoFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Each video job of the backbone run through the app: home entry, picker, set-up, name, progress
 * (ffmpeg), then the output checked with ffprobe and
 * found in "My Video".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void setUp() {
        JobRunner.setUp();
        clip("Clips", "a", "red", 320, 240, 3, null);
        clip("Clips", "b", "blue", 320, 240, 2, null);
        // Red on the left, blue on the right, to tell which way a turn went.
        clip("Clips", "c", "red", 320, 240, 2, "drawbox=x=iw/2:y=0:w=iw/2:h=ih:color=blue:t=fill");
    }

    @Test
    public void cutKeepsTheChosenRange() {
        VideoCutterActivity cutter = (VideoCutterActivity) openTool(R.id.entry_video_cutter, "Clips", 0);

        // Drag the end thumb to three quarters of the 3 s clip.
        CrystalRangeSeekbar range = cutter.findViewById(R.id.ranageseekbar_song);
        // A touch down at the right edge grabs the end thumb. Moving and lifting at 0.75 of the
        // width sets the end near 2.25 s of the 3 s clip, which the 2.0 ± 0.3 check below accepts.
        long time = SystemClock.uptimeMillis();
        float y = range.getHeight() / 2f;
        range.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, range.getWidth() - 1, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, range.getWidth() * 0.75f, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, range.getWidth() * 0.75f, y, 0));
        cutter.findViewById(R.id.CutVideo).performClick();
        fillName("cut part");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(cutter);
        // Returns the intent the progress screen started once the job ended; here it must be the
        // save screen, on page 1.
        Intent saved = waitForStart(progress, 20000);
        assertEquals(SaveVideoFileActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(1, saved.getIntExtra("fragment_postion", -1));
        File output = new File(progress.outputPath);
        assertEquals(2.0, duration(output), 0.3);
        // The next screen, My Video, must list the output by its name within 10 s.
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "cut part"), 10000);
    }

    @Test
    public void cutKeepsTheRangeAStepShows() {
        Activity cutter = openTool(R.id.entry_video_cutter, "Clips", 0);
        // One step off the end: the bar shows 0 to 2 s of the 3 s clip.
        cutter.findViewById(R.id.minus_image_end_point).performClick();
        cutter.findViewById(R.id.CutVideo).performClick();
        fillName("stepped cut");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(cutter);
        waitForStart(progress, 20000);
        assertEquals(2.0, duration(new File(progress.outputPath)), 0.3);
    }

    @Test
    public void joinPutsBothClipsInOne() {
        // The joiner opens without a picker; each AddVideo click opens one, and pickFor adds the
        // chosen clip, a and then b.
        Activity joiner = open(start(StartActivity.class), R.id.entry_video_joiner);
        joiner.findViewById(R.id.AddVideo).performClick();
        pickFor(joiner, "Clips", 0);
        joiner.findViewById(R.id.AddVideo).performClick();
        pickFor(joiner, "Clips", 1);
        // Both picks are held in the joiner's static list before saving.
        assertEquals(2, VideoJoinerActivity.videoItems.size());
        ((Toolbar) joiner.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        // The toolbar's save item opens the name dialog that fillName answers.
        fillName("joined clips");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(joiner);
        Intent saved = waitForStart(progress, 30000);
        assertEquals(0, saved.getIntExtra("fragment_postion", -1));
        // 3 s of a plus 2 s of b gives 5 s.
        assertEquals(5.0, duration(new File(progress.outputPath)), 0.3);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "joined clips"), 10000);
    }

    @Test
    public void rotateRightTurnsClockwise() {
        // Index 2 is clip c, red on its left half and blue on its right.
        Activity rotator = openTool(R.id.entry_video_rotate, "Clips", 2);
        rotator.findViewById(R.id.rotate_right).performClick();
        rotator.findViewById(R.id.RotateVideo).performClick();
        fillName("turned clip");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(rotator);
        Intent saved = waitForStart(progress, 20000);
        assertEquals(12, saved.getIntExtra("fragment_postion", -1));
        File output = new File(progress.outputPath);
        // probe prints width and height on separate lines; joining them with x gives "240x320",
        // the 320x240 clip turned on its side.
        assertEquals("240x320", probe(output, "stream=width,height").replace("\n", "x"));
        // The left (red) side is now on top.
        int[][] halves = colours(output, 1, 2);
        // halves[0] is the top half and halves[1] the bottom; in each, a high first value and a
        // low third value read as red, and the reverse reads as blue.
        assertTrue(halves[0][0] > 200 && halves[0][2] < 60);
        assertTrue(halves[1][2] > 200 && halves[1][0] < 60);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "turned clip"), 10000);
    }

    @Test
    public void collageStacksTwoClips() {
        Activity layouts = open(start(StartActivity.class), R.id.entry_video_collage);
        // The collage is reached through a layout choice; vertical_linear is the stacked one this
        // test expects.
        VideoCollageActivity collage = (VideoCollageActivity) open(layouts, R.id.vertical_linear);
        collage.findViewById(R.id.AddVideo).performClick();
        pickFor(collage, "Clips", 0);
        collage.findViewById(R.id.AddVideo).performClick();
        pickFor(collage, "Clips", 1);
        ((Toolbar) collage.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        fillName("stacked clips");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(collage);
        Intent saved = waitForStart(progress, 30000);
        assertEquals(8, saved.getIntExtra("fragment_postion", -1));
        File output = new File(progress.outputPath);
        assertEquals("640x480", probe(output, "stream=width,height").replace("\n", "x"));
        int[][] halves = colours(output, 1, 2);
        // Clip a (red) fills the top half and b (blue) the bottom, in pick order.
        assertTrue(halves[0][0] > 200 && halves[0][2] < 60);
        assertTrue(halves[1][2] > 200 && halves[1][0] < 60);
        // The stack runs as long as the longer clip, a at 3 s, not b at 2 s.
        assertEquals(3.0, duration(output), 0.3);
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, "stacked clips"), 10000);
    }

    @Test
    public void sideBySideCollageShowsBothClips() {
        Activity layouts = open(start(StartActivity.class), R.id.entry_video_collage);
        VideoCollageActivity collage = (VideoCollageActivity) open(layouts, R.id.horizontal_linear);
        collage.findViewById(R.id.AddVideo).performClick();
        pickFor(collage, "Clips", 0);
        collage.findViewById(R.id.AddVideo).performClick();
        pickFor(collage, "Clips", 1);
        ((Toolbar) collage.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        fillName("side by side");

        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(collage);
        waitForStart(progress, 30000);
        // Squeezed into the first clip's size: red on the left, blue on the right.
        File output = new File(progress.outputPath);
        assertEquals("320x240", probe(output, "stream=width,height").replace("\n", "x"));
        // With 2 columns and 1 row, halves[0] is the left half and halves[1] the right.
        int[][] halves = colours(output, 2, 1);
        assertTrue(halves[0][0] > 200 && halves[0][2] < 60);
        assertTrue(halves[1][2] > 200 && halves[1][0] < 60);
    }
}
