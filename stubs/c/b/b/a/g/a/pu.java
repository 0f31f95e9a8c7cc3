// Stand-in for the ads SDK's settings and start-up manager (obfuscated name). No ad service is
// reached here: the service it starts does nothing.
package c.b.b.a.g.a;

import android.content.Context;

import c.b.b.a.a.o;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class pu {

    private static pu instance;

    /** Listeners waiting for start-up. */
    public final List<OnInitializationCompleteListener> b = new ArrayList<>();
    /** The lock for all of this. */
    public final Object c_4 = new Object();
    /** The ads service, once started. */
    public it d;
    /** Start-up has begun. */
    public boolean e;
    /** Start-up has finished. */
    public boolean f;
    /** The request configuration. */
    public o g = new o(-1, -1, null, new ArrayList<String>());
    /** The start-up status, once known. */
    public InitializationStatus h;

    public static synchronized pu b() {
        if (instance == null) {
            instance = new pu();
        }
        return instance;
    }

    /** The start-up status. */
    public InitializationStatus a() {
        return h;
    }

    /** The SDK's version. */
    public String c() {
        return "stand-in";
    }

    /** Starts the ads service. */
    public void d(Context context) {
        if (d == null) {
            d = new it();
        }
    }
}
