// Stand-in for the ads SDK's mediation adapter creator (obfuscated name): there are no adapters.
package c.b.b.a.g.a;

public class i60 {
}
