// Stand-in for Facebook Audience Network 5.x (com.facebook.ads), no network: ads never fill. An ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
