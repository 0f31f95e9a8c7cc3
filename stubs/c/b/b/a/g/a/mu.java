// Stand-in for the ads SDK's start-up status (obfuscated name).
package c.b.b.a.g.a;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class mu implements InitializationStatus {

    public final pu a;

    public mu(pu manager) {
        a = manager;
    }
}
