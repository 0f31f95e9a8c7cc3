// Stand-in for the ads SDK's object wrapper (obfuscated name) handed to its service.
package c.b.b.a.e;

public class b_2<T> {

    public final T a;

    public b_2(T value) {
        a = value;
    }
}
