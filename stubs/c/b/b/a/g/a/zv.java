// Stand-in for the ads SDK's feature flags (obfuscated name): every flag is off.
package c.b.b.a.g.a;

import android.content.Context;

public class zv {

    /** The flag for start-up on every session. */
    public static final zv n3 = new zv();

    public boolean enabled;

    /** Loads the flags; there are none to load here. */
    public static void c(Context context) {
    }
}
