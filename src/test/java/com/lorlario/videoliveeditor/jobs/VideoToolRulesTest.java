package com.lorlario.videoliveeditor.jobs;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the convert and GIF tools rest on: a range must be chosen, the GIF's frame rate may not
 * exceed the video's, and its size must differ from the video's.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolRulesTest {

    @Before
    public void setUp() {
        JobRunner.setUp();
        clip("Rules", "r", "red", 320, 240, 3, null);
    }

    /** The tool refused with this message: no name dialog, no job. */
    private static void assertRefused(Activity tool, String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(tool).peekNextStartedActivity());
    }

    @Test
    public void convertWithoutARangeIsRefused() {
        Activity converter = openTool(R.id.entry_video_Converter, "Rules", 0);
        converter.findViewById(R.id.ConvertVideo).performClick();
        assertRefused(converter, converter.getString(R.string.select_range_error));
    }

    @Test
    public void gifFasterThanTheVideoIsRefused() {
        Activity gif = openTool(R.id.entry_video_to_gif, "Rules", 0);
        ((TextView) gif.findViewById(R.id.frame_edittext)).setText("30");
        gif.findViewById(R.id.GIFCreator).performClick();
        assertRefused(gif, gif.getString(R.string.allowed_range) + " 1 " + gif.getString(R.string.to) + " 25");
    }

    @Test
    public void gifAtTheVideosOwnSizeIsRefused() {
        Activity gif = openTool(R.id.entry_video_to_gif, "Rules", 0);
        gif.findViewById(R.id.minus_image_end_point).performClick();
        gif.findViewById(R.id.GIFCreator).performClick();
        assertRefused(gif, gif.getString(R.string.same_width_height_error));
    }
}
