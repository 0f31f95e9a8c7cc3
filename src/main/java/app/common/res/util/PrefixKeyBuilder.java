/*
 * Turns string-array resources into lists, either by resource id or by first looking up the id of
 * a named resource, and starts a string builder holding a given prefix; every method is static and
 * keeps no state.
 */
package app.common.res.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

/** String arrays by id or by name, and resource names built from a prefix. */
public class PrefixKeyBuilder {

    public static List<String> loadStringArray(Context context, int id) {
        return Arrays.asList(context.getResources().getStringArray(id));
    }

    public static List<String> loadNamedArray(Context context, Resources resources, String name, String type, Resources arrays) {
        return Arrays.asList(arrays.getStringArray(resources.getIdentifier(name, type, context.getPackageName())));
    }

    public static StringBuilder startPrefix(String prefix) {
        return new StringBuilder(prefix);
    }
}
