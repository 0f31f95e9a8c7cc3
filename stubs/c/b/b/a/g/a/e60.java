// Stand-in for the ads SDK's mediation set-up (obfuscated name): nothing to set up here.
package c.b.b.a.g.a;

import android.content.Context;

public class e60 {

    public static e60 a;

    public void a(Context context, String appId) {
    }
}
