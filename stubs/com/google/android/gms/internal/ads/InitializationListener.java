// Stand-in for the ads SDK's start-up listener given to its service.
package com.google.android.gms.internal.ads;

public class InitializationListener {

    public final MobileAdsSettingManager manager;

    public InitializationListener(MobileAdsSettingManager manager) {
        this.manager = manager;
    }
}
