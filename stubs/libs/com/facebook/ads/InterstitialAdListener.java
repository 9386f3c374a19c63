// Stand-in for Facebook Audience Network 5.x (com.facebook.ads), no network: ads never fill. Interstitial callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
