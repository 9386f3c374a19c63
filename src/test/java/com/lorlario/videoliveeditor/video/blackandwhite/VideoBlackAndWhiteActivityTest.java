/*
 * Checks the black-and-white tool end to end. JobRunner makes a 2 s, 160x120 red clip and opens
 * the tool on it. The test picks pattern 3 and saves the result as halves, then reads back the
 * output's size and colours. Last, it follows the progress screen on to My Video and waits for the
 * new file to be listed there.
 */
package com.lorlario.videoliveeditor.video.blackandwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoBlackAndWhiteActivityTest {

    @Test
    public void greysTheChosenHalf() {
        JobRunner.setUp();
        JobRunner.clip("Red", "red", "red", 160, 120, 2, null);
        VideoBlackAndWhiteActivity tool = (VideoBlackAndWhiteActivity) JobRunner.openTool(R.id.entry_video_black_white, "Red", 0);

        // Pattern 3: the left half grey, the right half as it was.
        JobRunner.waitUntil(() -> !FFmpeg.getInstance(tool).isFFmpegCommandRunning(), 20000);
        JobRunner.tapRow((RecyclerView) tool.findViewById(R.id.blackwhite_recyceler), 3);
        JobRunner.waitUntil(() -> !FFmpeg.getInstance(tool).isFFmpegCommandRunning(), 20000);
        tool.findViewById(R.id.BlackAndWhiteVideo).performClick();
        JobRunner.fillName("halves");
        Activity progress = JobRunner.next(tool);
        // Waits up to 60 s for the progress screen to start its next activity, whose intent
        // carries fragment_postion.
        Intent saved = JobRunner.waitForStart(progress, 60000);

        assertEquals(14, saved.getIntExtra("fragment_postion", -1));
        File output = new File(AppUtils.blackWhiteDir, "halves.mp4");
        assertEquals("160\n120", JobRunner.probe(output, "stream=width,height"));
        int[][] frame = JobRunner.colours(output, 160, 120);
        // Index y*160+x: (20, 60) is 9620 in the left half and (140, 60) is 9740 in the right
        // half.
        int[] left = frame[60 * 160 + 20], right = frame[60 * 160 + 140];
        // Grey means neighbouring channels within 7 levels of each other.
        assertTrue(Math.abs(left[0] - left[1]) < 8 && Math.abs(left[1] - left[2]) < 8);
        // The right half keeps strong red with little green.
        assertTrue(right[0] > 200 && right[1] < 60);
        Activity myVideo = JobRunner.next(progress);
        JobRunner.waitUntil(() -> JobRunner.showsText(myVideo, "halves"), 10000);
    }
}
