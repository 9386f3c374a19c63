/*
 * Checks the effect tool on a 2 s, 160x120 blue clip. select taps an effect row and waits for its
 * ffmpeg preview. save runs the job under a name and checks the output's codec, length,
 * fragment_postion and listing in My Video. The negate and sepia tests then judge one colour of
 * the output. The noise test also checks the preview and its image file. Two tests expect a toast
 * when no effect is picked or the vignette is set to 0.
 */
package com.lorlario.videoliveeditor.video.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoEffectActivityTest {

    private VideoEffectActivity tool;

    @Before
    public void openTool() {
        JobRunner.setUp();
        JobRunner.clip("Blue", "blue", "blue", 160, 120, 2, null);
        tool = (VideoEffectActivity) JobRunner.openTool(R.id.entry_video_effect, "Blue", 0);
    }

    /**
     * Taps the effect and waits for its preview.
     */
    private void select(int effect) {
        JobRunner.tapRow((RecyclerView) tool.findViewById(R.id.effect_recycler), effect);
        // Returns only once no ffmpeg command is running, so the preview for the tapped effect is
        // done.
        JobRunner.waitUntil(() -> !FFmpeg.getInstance(tool).isFFmpegCommandRunning(), 20000);
    }

    /**
     * Saves under the name and runs the job; returns the output, checked to be a 2 s video that
     * opens in "My Video" on the effect tab.
     */
    private File save(String name) {
        tool.findViewById(R.id.EffectVideo).performClick();
        JobRunner.fillName(name);
        Activity progress = JobRunner.next(tool);
        Intent saved = JobRunner.waitForStart(progress, 60000);
        assertEquals(13, saved.getIntExtra("fragment_postion", -1));
        File output = new File(AppUtils.videoEffectDir, name + ".mp4");
        // ffprobe prints just the codec name, which must be mpeg4.
        assertEquals("mpeg4", JobRunner.probe(output, "stream=codec_name"));
        assertEquals(2, JobRunner.duration(output), 0.2);
        Activity myVideo = JobRunner.next(progress);
        JobRunner.waitUntil(() -> JobRunner.showsText(myVideo, name), 10000);
        return output;
    }

    @Test
    public void negateInvertsTheColours() {
        select(4);
        int[] colour = JobRunner.colours(save("negated"), 1, 1)[0];
        // Blue (0, 0, 255) inverted is (255, 255, 0), so red and green are high and blue is low.
        assertTrue(colour[0] > 200 && colour[1] > 200 && colour[2] < 60);
    }

    @Test
    public void sepiaTonesTheVideoBrown() {
        select(1);
        int[] colour = JobRunner.colours(save("sepia"), 1, 1)[0];
        // A brown tone orders the channels red above green above blue.
        assertTrue(colour[0] > colour[1] && colour[1] > colour[2]);
    }

    @Test
    public void noiseShowsItsPreviewAndRunsItsBuilder() {
        select(20);
        // The plain blue frame turns speckled once ffmpeg's preview is shown.
        JobRunner.waitUntil(() -> {
            Bitmap shown = ((BitmapDrawable) tool.previewImage.getDrawable()).getBitmap();
            // The frame counts as speckled once two neighbouring pixels, or two distant ones,
            // differ.
            return shown.getPixel(40, 30) != shown.getPixel(41, 30) || shown.getPixel(40, 30) != shown.getPixel(120, 90);
        }, 20000);
        // The noise preview leaves applied_noise_effect.jpg in the output folder.
        assertTrue(new File(AppUtils.outputFolderPath, "applied_noise_effect.jpg").exists());
        save("noisy");
    }

    @Test
    public void asksForAnEffectFirst() {
        tool.findViewById(R.id.EffectVideo).performClick();
        assertEquals(tool.getString(R.string.select_any_effect), ShadowToast.getTextOfLatestToast());
        // With no effect picked, only select_any_effect appears and no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusesAVignetteOfNothing() {
        select(2);
        // Effect row 2 with its vignette bar at 0 must be refused with effect_start_alert.
        tool.vignetteSeekBar.setProgress(0);
        tool.findViewById(R.id.EffectVideo).performClick();
        assertEquals(tool.getString(R.string.effect_start_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
