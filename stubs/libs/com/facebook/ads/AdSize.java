// Stand-in for Facebook Audience Network 5.x (com.facebook.ads), no network: ads never fill. Banner sizes.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private AdSize(int width, int height) {
    }
}
