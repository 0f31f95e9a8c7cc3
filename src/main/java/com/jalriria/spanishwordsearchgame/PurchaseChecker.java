package com.jalriria.spanishwordsearchgame;

import android.content.Context;

/**
 * A premium flag counts only where the store installed the app.
 */
public class PurchaseChecker {

    public static boolean isVerified(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && installer.startsWith("com.android.vending");
    }
}
