package app.slideshow.video.util;

/**
 * The lazily made shared instance that the render's cleanup checks.
 */
public class SharedHolder {

    public static SharedHolder instance;
}
