// Stand-in for the ads SDK's AdListener: the callback told when an interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
