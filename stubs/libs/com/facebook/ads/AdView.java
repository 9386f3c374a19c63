// Stand-in for Facebook Audience Network 5.x (com.facebook.ads), no network: ads never fill. A banner; it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
    }

    /** Nothing is held, so nothing is freed. */
    public void destroy() {
    }
}
