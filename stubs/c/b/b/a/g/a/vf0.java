// Stand-in for the ads SDK's main-thread handler (obfuscated name).
package c.b.b.a.g.a;

import android.os.Handler;
import android.os.Looper;

public class vf0 {

    public static final Handler a = new Handler(Looper.getMainLooper());
}
