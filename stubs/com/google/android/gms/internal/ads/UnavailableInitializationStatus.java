// Stand-in for the ads SDK's start-up status when start-up is unavailable for the session.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class UnavailableInitializationStatus implements InitializationStatus {

    public final MobileAdsSettingManager manager;

    public UnavailableInitializationStatus(MobileAdsSettingManager manager) {
        this.manager = manager;
    }
}
