/*
 * Checks the blur tool on a 2 s, 160x120 green clip. It waits for the tool's preview, then saves
 * the video as blurred and checks that the output is 1000x1000, still lasts 2 s, and is listed in
 * My Video.
 */
package com.lorlario.videoliveeditor.video.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoBlurActivityTest {

    @Test
    public void setsTheVideoOnItsBlurredCopy() {
        JobRunner.setUp();
        JobRunner.clip("Green", "green", "green", 160, 120, 2, null);
        VideoBlurActivity tool = (VideoBlurActivity) JobRunner.openTool(R.id.entry_video_blur, "Green", 0);

        // The preview is the thumbnail rendered by ffmpeg on its blurred square.
        JobRunner.waitUntil(() -> tool.imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) tool.imageView.getDrawable()).getBitmap().getWidth() == 1000, 20000);

        tool.findViewById(R.id.BlurVideo).performClick();
        JobRunner.fillName("blurred");
        Activity progress = JobRunner.next(tool);
        Intent saved = JobRunner.waitForStart(progress, 60000);

        // fragment_postion comes from the intent the progress screen starts when the job ends.
        assertEquals(19, saved.getIntExtra("fragment_postion", -1));
        File output = new File(AppUtils.videoBlurDir, "blurred.mp4");
        assertEquals("1000\n1000", JobRunner.probe(output, "stream=width,height"));
        assertEquals(2, JobRunner.duration(output), 0.2);
        Activity myVideo = JobRunner.next(progress);
        JobRunner.waitUntil(() -> JobRunner.showsText(myVideo, "blurred"), 10000);
    }
}
