// Stand-in for the ads SDK's callback told when an interstitial has loaded.
package com.google.android.gms.ads.interstitial;

import c.b.b.a.a.y.a_2;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(a_2 interstitialAd) {
    }
}
