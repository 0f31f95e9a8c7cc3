// Stand-in for the ads SDK's settings and start-up manager. No ad service is reached here: the
// service it starts does nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAdsSettingManager {

    private static MobileAdsSettingManager instance;

    /** Listeners waiting for start-up. */
    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    /** The lock for all of this. */
    public final Object lock = new Object();
    /** The ads service, once started. */
    public AdsService service;
    public boolean isInitializing;
    public boolean isInitialized;
    public RequestConfiguration requestConfiguration = new RequestConfiguration(-1, -1, null, new ArrayList<String>());
    /** The start-up status, once known. */
    public InitializationStatus initializationStatus;

    public static synchronized MobileAdsSettingManager getInstance() {
        if (instance == null) {
            instance = new MobileAdsSettingManager();
        }
        return instance;
    }

    public InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public String getVersionString() {
        return "stand-in";
    }

    /** Starts the ads service. */
    public void startService(Context context) {
        if (service == null) {
            service = new AdsService();
        }
    }
}
