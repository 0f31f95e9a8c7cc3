// Stand-in for the ads SDK's request configuration parcel (obfuscated name).
package c.b.b.a.g.a;

import c.b.b.a.a.o;

public class bv {

    public final o a;

    public bv(o configuration) {
        a = configuration;
    }
}
