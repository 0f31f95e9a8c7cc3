package com.jalriria.spanishwordsearchgame;

import android.content.Context;

public class KeySecurity {

    /** The store's public key: the key from resources followed by its suffix. */
    public static String buildKey(Context context, String storeKey, String suffix) {
        return storeKey + suffix;
    }
}
