// Stand-in for the ads SDK's task that tells a listener the start-up status (obfuscated name).
package c.b.b.a.g.a;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class nu implements Runnable {

    public final pu a;
    public final OnInitializationCompleteListener b;

    public nu(pu manager, OnInitializationCompleteListener listener) {
        a = manager;
        b = listener;
    }

    @Override
    public void run() {
        b.onInitializationComplete(a.h);
    }
}
