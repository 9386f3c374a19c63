package app.slideshow.video;

import com.lorlario.videoliveeditor.R;

/**
 * The frame overlays, as drawable ids, stretched over a slide.
 */
public class FrameResources {

    public static int[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
}
