// Stand-in for the ads SDK's request configuration (obfuscated name) and its builder: the
// child-directed and under-age tags (-1 unset, 0, 1), the maximum ad content rating and the test
// device ids.
package c.b.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class o {

    public final int b;
    public final int c_4;
    public final String d;
    public final List<String> e;

    public o(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating, List<String> testDeviceIds) {
        b = tagForChildDirectedTreatment;
        c_4 = tagForUnderAgeOfConsent;
        d = maxAdContentRating;
        e = testDeviceIds;
    }

    public static class a_2 {
        public int a = -1;
        public int b = -1;
        public String c_4;
        public final List<String> d = new ArrayList<>();

        /** Sets the maximum ad content rating. */
        public a_2 a(String maxAdContentRating) {
            c_4 = maxAdContentRating;
            return this;
        }
    }
}
