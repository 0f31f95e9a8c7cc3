// Stand-in for the ads SDK's task that tells a listener the start-up status.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitializationCompleteTask implements Runnable {

    public final MobileAdsSettingManager manager;
    public final OnInitializationCompleteListener listener;

    public InitializationCompleteTask(MobileAdsSettingManager manager, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(manager.initializationStatus);
    }
}
