package app.slideshow.video;

/**
 * A theme tints every slide with its translucent colour.
 */
public enum SlideTheme {
    Shine(0x40FFFFFF),
    Sunset(0x40FF8000),
    Night(0x40000040);

    public final int color;

    SlideTheme(int color) {
        this.color = color;
    }
}
