package app.slideshow.video.filter;

import android.content.Context;

import com.lorlario.videoliveeditor.R;

/**
 * A colour filter for the slides: a 4x5 ColorMatrix, null for none. The filter picker lists
 * R.array.slideshow_filters in the order of MATRICES.
 */
public class VideoFilter {

    public static final float[][] MATRICES = {
            null,
            {0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};

    public final String name;
    public final float[] matrix;

    public VideoFilter(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    /**
     * The filter at a picker position, null outside the list.
     */
    public static VideoFilter create(Context context, int position) {
        String[] names = context.getResources().getStringArray(R.array.slideshow_filters);
        if (position < 0 || position >= names.length) {
            return null;
        }
        return new VideoFilter(names[position], MATRICES[position]);
    }
}
