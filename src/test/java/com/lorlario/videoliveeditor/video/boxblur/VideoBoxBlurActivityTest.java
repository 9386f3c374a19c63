/*
 * Checks the box blur tool on a 2 s, 160x120 white clip crossed by a black grid of 2-pixel lines
 * every 8 pixels. The grid makes blurred areas measurable. roughness compares rows inside and
 * outside the default crop window. A second test clears the crop view's bitmap and expects no job
 * to start.
 */
package com.lorlario.videoliveeditor.video.boxblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoBoxBlurActivityTest {

    /**
     * Opened afresh by openTool before each test.
     */
    private VideoBoxBlurActivity tool;

    @Before
    public void openTool() {
        JobRunner.setUp();
        JobRunner.clip("Grid", "grid", "white", 160, 120, 2, "drawgrid=w=8:h=8:t=2:c=black");
        tool = (VideoBoxBlurActivity) JobRunner.openTool(R.id.entry_video_box_blur, "Grid", 0);
    }

    /**
     * How much the grey level changes from pixel to pixel along row y between columns x0 and x1.
     */
    private static int roughness(int[][] frame, int y, int x0, int x1) {
        // Averages the change in green ([1]) between neighbours. For x0 = 40 and x1 = 120, that is
        // 80 differences reading pixels 40 to 120.
        int sum = 0;
        for (int x = x0; x < x1; x++) {
            sum += Math.abs(frame[y * 160 + x + 1][1] - frame[y * 160 + x][1]);
        }
        return sum / (x1 - x0);
    }

    @Test
    public void blursInsideTheCropWindow() {
        // The window starts a tenth in from each side: 128x96 at (16, 12).
        tool.findViewById(R.id.BoxBlurVideo).performClick();
        JobRunner.fillName("boxed");
        Activity progress = JobRunner.next(tool);
        Intent saved = JobRunner.waitForStart(progress, 60000);

        assertEquals(20, saved.getIntExtra("fragment_postion", -1));
        File output = new File(AppUtils.boxBlurDir, "boxed.mp4");
        assertEquals("160\n120", JobRunner.probe(output, "stream=width,height"));
        int[][] frame = JobRunner.colours(output, 160, 120);
        // Row 60 lies inside the 12 to 108 window, so the grid is smoothed; row 4 lies above it
        // and keeps sharp lines.
        assertTrue(roughness(frame, 60, 40, 120) < 10);
        assertTrue(roughness(frame, 4, 40, 120) > 30);
        Activity myVideo = JobRunner.next(progress);
        JobRunner.waitUntil(() -> JobRunner.showsText(myVideo, "boxed"), 10000);
    }

    @Test
    public void needsACropArea() {
        // No frame could be shown, so there is nothing to crop.
        tool.mCropImageView.setImageBitmap(null);
        tool.findViewById(R.id.BoxBlurVideo).performClick();
        JobRunner.fillName("nothing");
        // With no bitmap there is no crop area, so saving starts nothing.
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
