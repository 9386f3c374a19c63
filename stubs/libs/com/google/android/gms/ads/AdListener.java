// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms.ads), no network: ads never fill. Ad callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
