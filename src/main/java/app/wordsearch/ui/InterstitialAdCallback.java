/*
 * Receives a loaded interstitial ad and stores it on the game activity. It also sets the ad's
 * full-screen callback so that closing the ad opens the result dialog.
 */
package app.wordsearch.ui;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalriria.wordsearchgame.GameActivity;

/** Keeps the loaded interstitial for the end of the game; the result follows when it is dismissed. */
public class InterstitialAdCallback extends InterstitialAdLoadCallback {

    public final GameActivity activity;

    public InterstitialAdCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // If no load ever succeeds, this field keeps whatever value it held before.
        activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.showResultDialog();
            }
        });
    }
}
