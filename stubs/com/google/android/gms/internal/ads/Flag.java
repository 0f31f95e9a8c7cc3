// Stand-in for the ads SDK's feature flags: every flag is off.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Flag {

    /** Start-up is available on every session. */
    public static final Flag INITIALIZATION_ENABLED = new Flag();

    public boolean enabled;

    /** Loads the flags; there are none to load here. */
    public static void load(Context context) {
    }
}
