/*
 * Robolectric tests of the video watermark tool. Before each test a blue 160x120 clip is made
 * through JobRunner, the tool is opened on it from its home entry, and the test waits for the
 * preview frame. save() starts the job under a name, follows the progress screen to My Video and
 * checks the output's size. It returns the first frame's pixels, where the tests look for a red
 * logo or white text over blue. A third test checks that saving with nothing to lay shows alerts
 * and no name dialog.
 */
package com.lorlario.videoliveeditor.video.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoWatermarkActivityTest {

    /**
     * Activity under test, opened afresh by openTool before each test.
     */
    private VideoWatermarkActivity tool;

    @Before
    public void openTool() {
        JobRunner.setUp();
        JobRunner.clip("Blue", "blue", "blue", 160, 120, 2, null);
        tool = (VideoWatermarkActivity) JobRunner.openTool(R.id.entry_video_watermark, "Blue", 0);
        // The frame comes in and the sticker layer is laid over it.
        JobRunner.waitUntil(() -> tool.previewImage.getDrawable() != null, 20000);
    }

    /**
     * Saves under the name and runs the job; returns the output's first frame, pixel by pixel.
     */
    private int[][] save(String name) {
        tool.findViewById(R.id.WatermarkVideo).performClick();
        JobRunner.fillName(name);
        Activity progress = JobRunner.next(tool);
        Intent saved = JobRunner.waitForStart(progress, 60000);
        // The saved result opens My Video on tab 18.
        assertEquals(18, saved.getIntExtra("fragment_postion", -1));
        File output = new File(AppUtils.watermarkDir, name + ".mp4");
        // ffprobe prints width and height on separate lines, so the output keeps the 160x120
        // source size.
        assertEquals("160\n120", JobRunner.probe(output, "stream=width,height"));
        Activity myVideo = JobRunner.next(progress);
        // Waits until My Video lists the new name before reading the frame.
        JobRunner.waitUntil(() -> JobRunner.showsText(myVideo, name), 10000);
        return JobRunner.colours(output, 160, 120);
    }

    @Test
    public void laysTheLogoOverTheMiddle() throws IOException {
        File logo = new File(JobRunner.storage(), "Pictures/logo.png");
        logo.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(logo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        tool.findViewById(R.id.AddLogo).performClick();
        Intent gallery = shadowOf(tool).getNextStartedActivity();
        // The gallery result carries the logo's MediaStore URI, which Device.index returns after
        // indexing the file.
        shadowOf(tool).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Device.index(logo)));
        JobRunner.idle();

        int[][] frame = save("logo");
        // The logo covers the middle; the corners stay blue.
        int[] middle = frame[60 * 160 + 80], corner = frame[4 * 160 + 4];
        assertTrue(middle[0] > 200 && middle[2] < 60);
        assertTrue(corner[0] < 60 && corner[2] > 200);
    }

    @Test
    public void writesTheText() {
        tool.findViewById(R.id.AddText).performClick();
        tool.watermarkText.setText("HI");
        tool.confirmImage.performClick();
        JobRunner.idle();

        int[][] frame = save("text");
        // White letters in the middle of the blue frame.
        int white = 0;
        for (int[] pixel : frame) {
            // Counts near-white pixels; more than 20 of them means the text was drawn.
            if (pixel[0] > 200 && pixel[1] > 200 && pixel[2] > 200) {
                white++;
            }
        }
        assertTrue(white > 20);
        assertTrue(frame[4 * 160 + 4][0] < 60);
    }

    @Test
    public void needsSomethingToLay() {
        tool.findViewById(R.id.WatermarkVideo).performClick();
        // With nothing added, no name dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        tool.findViewById(R.id.AddText).performClick();
        tool.findViewById(R.id.WatermarkVideo).performClick();
        // Opening the text input without confirming any text still leads to the text alert.
        assertEquals(tool.getString(R.string.add_text_alert), ShadowToast.getTextOfLatestToast());

        tool.findViewById(R.id.AddLogo).performClick();
        tool.findViewById(R.id.WatermarkVideo).performClick();
        assertEquals(tool.getString(R.string.watermark_image_alert), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
