// Stand-in for the ads SDK's start-up listener given to its service (obfuscated name).
package c.b.b.a.g.a;

public class ou {

    public final pu a;

    public ou(pu manager) {
        a = manager;
    }
}
