// Stand-in for the ads SDK's flag reader (obfuscated name).
package c.b.b.a.g.a;

public class yr {

    public static final yr a = new yr();

    public final yr d = this;

    public Boolean a(zv flag) {
        return flag.enabled;
    }
}
