// Stand-in for the ads SDK's flag reader.
package com.google.android.gms.internal.ads;

public class FlagReader {

    public static final FlagReader INSTANCE = new FlagReader();

    public final FlagReader reader = this;

    public Boolean read(Flag flag) {
        return flag.enabled;
    }
}
