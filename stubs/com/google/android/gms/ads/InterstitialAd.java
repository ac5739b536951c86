// Stand-in for play-services-ads' InterstitialAd (not served here; ad services are not rebuilt).
// There is no ad network, so no ad is ever loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the real class once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
