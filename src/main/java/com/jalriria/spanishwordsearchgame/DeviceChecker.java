/*
 * Runs two static checks on the device: whether its build properties look like an emulator, and
 * whether the store app's package is installed.
 */
package com.jalriria.spanishwordsearchgame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app runs on an emulator, and whether the store app that billing needs is there.
 */
public class DeviceChecker {

    public static boolean isEmulator() {
        // One matching build field is enough to return true.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    public static boolean isSupported(Context context) {
        try {
            // Only the package's presence matters; the lookup throws instead of returning when the
            // package is absent.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
