// Stand-in for the ads SDK's mediation set-up: nothing to set up here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class MediationSetup {

    public static MediationSetup instance;

    public void setUp(Context context, String appId) {
    }
}
