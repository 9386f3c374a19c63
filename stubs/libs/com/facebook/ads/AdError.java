// Stand-in for Facebook Audience Network 5.x (com.facebook.ads), no network: ads never fill. A load error.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
