// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms.ads), no network: ads never fill. A banner; it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
