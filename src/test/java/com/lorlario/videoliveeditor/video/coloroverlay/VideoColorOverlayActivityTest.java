/*
 * Checks the colour overlay tool on a 2 s, 160x120 blue clip. pickRed taps the first swatch. One
 * test sets the opacity, waits for the red-tinted preview, saves as tinted, and checks the
 * output's length and colour. The other two tests each leave out one input, either the colour or
 * the opacity change, and expect a toast and no started activity.
 */
package com.lorlario.videoliveeditor.video.coloroverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoColorOverlayActivityTest {

    /**
     * Opened afresh by openTool before each test.
     */
    private VideoColorOverlayActivity tool;

    @Before
    public void openTool() {
        JobRunner.setUp();
        JobRunner.clip("Blue", "blue", "blue", 160, 120, 2, null);
        tool = (VideoColorOverlayActivity) JobRunner.openTool(R.id.entry_video_color_overlay, "Blue", 0);
    }

    /**
     * Taps the first swatch, red (#F44336).
     */
    private void pickRed() {
        JobRunner.tapRow((RecyclerView) tool.findViewById(R.id.coloroverlay_recycler), 0);
    }

    @Test
    public void tintsTheVideo() {
        // The opacity is set before the swatch is tapped, so the preview is drawn at 70 %.
        tool.opacitySeekBar.setProgress(70);
        pickRed();
        // The preview is the thumbnail under the colour, drawn by ffmpeg.
        JobRunner.waitUntil(() -> tool.previewImage.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) tool.previewImage.getDrawable()).getBitmap().getPixel(80, 60)) > 150, 20000);

        tool.findViewById(R.id.ColorVideo).performClick();
        JobRunner.fillName("tinted");
        Activity progress = JobRunner.next(tool);
        Intent saved = JobRunner.waitForStart(progress, 60000);

        assertEquals(17, saved.getIntExtra("fragment_postion", -1));
        File output = new File(AppUtils.colorOverlayDir, "tinted.mp4");
        assertEquals(2, JobRunner.duration(output), 0.2);
        // #F44336 at 70 % over blue.
        int[] colour = JobRunner.colours(output, 1, 1)[0];
        // Red above 180 and blue below 80 show that the red tint covers most of the blue.
        assertTrue(colour[0] > 180 && colour[2] < 80);
        Activity myVideo = JobRunner.next(progress);
        JobRunner.waitUntil(() -> JobRunner.showsText(myVideo, "tinted"), 10000);
    }

    @Test
    public void asksForAColour() {
        tool.opacitySeekBar.setProgress(70);
        // No swatch was tapped, so saving must give select_any_color.
        tool.findViewById(R.id.ColorVideo).performClick();
        JobRunner.fillName("uncoloured");
        assertEquals(tool.getString(R.string.select_any_color), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }

    @Test
    public void refusesNoOpacity() {
        // Only the swatch is picked and the opacity bar is left as it started, which must give
        // opacity_alert.
        pickRed();
        tool.findViewById(R.id.ColorVideo).performClick();
        JobRunner.fillName("clear");
        assertEquals(tool.getString(R.string.opacity_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
