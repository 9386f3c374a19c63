// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms.ads), no network: ads never fill. Banner sizes.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public AdSize(int width, int height) {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
