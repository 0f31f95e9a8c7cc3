/*
 * Checks when the premium upgrade is offered and when it counts, using Robolectric's package
 * manager and connectivity plus the app's static Inventory as the billing side. A purchase must
 * carry the UPGRADE product id and the payload from KeySecurity.buildKey. The tests expect
 * IS_PREMIUM to be honoured or saved only when the store package is recorded as the app's
 * installer. The helpers set each of these conditions separately, so each test can combine them in
 * its own order.
 */
package com.jalriria.spanishwordsearchgame;

import static com.jalriria.spanishwordsearchgame.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.spanishwordsearchgame.InAppBilling.Inventory;
import com.jalriria.spanishwordsearchgame.InAppBilling.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Product id a Purchase must carry to count as the upgrade.
     */
    private static final String UPGRADE = "com.jalriria.spanishwordsearchgame.premium";

    /**
     * Inventory is held in static state, so purchases would carry over into the next test without
     * this clear.
     */
    @After
    public void emptyInventory() {
        Inventory.clear();
    }

    /**
     * Installs a package under the store's name; the upgrade screen needs it before it enables its
     * button.
     */
    private static void storeApp() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app().getPackageManager()).installPackage(store);
    }

    /**
     * Records the store as this app's installer; in the tests below, premium puzzle taps and
     * saving IS_PREMIUM both depend on it.
     */
    private static void installedByStore() {
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    /**
     * A null active network reads as offline; otherwise a connected Wi-Fi network is set.
     */
    private static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) shadowOf(manager).setActiveNetworkInfo(null);
        else shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    private static String message(AInAppBillingZ screen) {
        return ((TextView) screen.findViewById(R.id.tUpgrade)).getText().toString();
    }

    /**
     * Resource id the upgrade button's background was made from: m_arrow when active, m_arrow_g
     * when greyed.
     */
    private static int arrow(AInAppBillingZ screen) {
        return shadowOf(screen.findViewById(R.id.bUpgrade).getBackground()).getCreatedFromResId();
    }

    /**
     * The payload a genuine purchase must carry, built from the obix string resource and a fixed
     * suffix.
     */
    private static String payload() {
        return KeySecurity.buildKey(app(), app().getString(R.string.obix), "YOUR_LICENSE_KEY_SUFFIX");
    }

    @Test
    public void premiumPuzzleOpensTheUpgradeScreenForAFreeUserOnly() {
        // Group 18, child 0 is premium. A free user gets the upgrade screen, while a user with
        // IS_PREMIUM set to yes and a store install gets the game.
        Intent upgrade = tapPuzzle(menu().get(), 18, 0);
        assertEquals(AInAppBillingZ.class.getName(), upgrade.getComponent().getClassName());
        prefs().edit().putString("IS_PREMIUM", "yes").commit();
        installedByStore();
        Intent game = tapPuzzle(menu().get(), 18, 0);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Adjectives 1", game.getStringExtra("SET_NAME"));
    }

    @Test
    public void upgradeScreenWaitsWithoutStoreAppOrOnAnEmulator() {
        // Without the store app, the screen waits with the moment text, a grey arrow and a
        // disabled button.
        AInAppBillingZ screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        assertEquals(app().getString(R.string.moment_en), message(screen));
        assertEquals(R.drawable.m_arrow_g, arrow(screen));
        assertFalse(screen.findViewById(R.id.bUpgrade).isEnabled());

        storeApp();
        // An emulator-style build fingerprint keeps the screen waiting even with the store app
        // present.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        assertEquals(app().getString(R.string.moment_en), message(screen));
        assertFalse(screen.findViewById(R.id.bUpgrade).isEnabled());
    }

    @Test
    public void offlineShowsTheInternetDialogWhoseButtonRetries() {
        storeApp();
        online(false);
        // Offline with the store app present, the screen opens the internet dialog. Once back
        // online, the dialog's button closes it and the screen reaches the upgrade text.
        AInAppBillingZ screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.con_internet_en), ((TextView) dialog.findViewById(R.id.tDialog)).getText().toString());
        online(true);
        dialog.findViewById(R.id.bDialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(app().getString(R.string.upgrade_en), message(screen));
    }

    @Test
    public void upgradeEndsUnpaidAndBackReturns() {
        storeApp();
        AInAppBillingZ screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        assertEquals(app().getString(R.string.upgrade_en), message(screen));
        assertEquals(R.drawable.m_arrow, arrow(screen));
        assertTrue(screen.findViewById(R.id.bUpgrade).isEnabled());
        // Tapping upgrade greys the arrow. No purchase follows here, so nothing is saved and the
        // screen stays open.
        screen.findViewById(R.id.bUpgrade).performClick();
        assertEquals(R.drawable.m_arrow_g, arrow(screen));
        assertFalse(prefs().contains("IS_PREMIUM"));
        assertFalse(screen.isFinishing());
        // The on-screen back arrow finishes with the slide-in-left animation; the system back on a
        // second instance also finishes.
        screen.findViewById(R.id.iBack).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.slidein_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        AInAppBillingZ again = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPurchaseCountsOnlyWithItsPayloadAndTheStoreInstall() {
        storeApp();
        // A purchase with the right product but a foreign payload is ignored, and the screen still
        // offers the upgrade.
        Inventory.addPurchase(new Purchase(UPGRADE, "someone else's"));
        AInAppBillingZ screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        assertEquals(app().getString(R.string.upgrade_en), message(screen));

        // With the right payload the screen finishes at once, yet IS_PREMIUM is not saved because
        // the store did not install the app.
        Inventory.addPurchase(new Purchase(UPGRADE, payload()));
        screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        assertTrue(screen.isFinishing());
        assertFalse("not installed by the store", prefs().contains("IS_PREMIUM"));

        Inventory.clear();
        installedByStore();
        screen = Robolectric.buildActivity(AInAppBillingZ.class).setup().get();
        assertEquals(app().getString(R.string.upgrade_en), message(screen));
        // A purchase added after the screen opened is picked up through the PURCHASES_UPDATED
        // broadcast; idling the main looper delivers that broadcast.
        Inventory.addPurchase(new Purchase(UPGRADE, payload()));
        app().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("yes", prefs().getString("IS_PREMIUM", "no"));
    }

    @Test
    public void laterPuzzlesNeedAConnectionForAFreeUser() {
        // Offline, a free user's tap on group 14 shows the connect dialog and starts nothing,
        // while group 13 still opens. A verified premium user opens group 14 even offline.
        online(false);
        IntroActivity menu = menu().get();
        assertNull(tapPuzzle(menu, 14, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.connect_internet_en), ((TextView) dialog.findViewById(R.id.tdialog)).getText().toString());
        dialog.findViewById(R.id.bdialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Places 1", tapPuzzle(menu, 13, 0).getStringExtra("SET_NAME"));

        prefs().edit().putString("IS_PREMIUM", "yes").commit();
        installedByStore();
        assertEquals("School 1", tapPuzzle(menu().get(), 14, 0).getStringExtra("SET_NAME"));
    }

    @Test
    public void unverifiedPremiumIgnoresPuzzleTaps() {
        // IS_PREMIUM is yes but there is no store install, so taps start nothing, even on group 0.
        prefs().edit().putString("IS_PREMIUM", "yes").commit();
        IntroActivity menu = menu().get();
        assertNull(tapPuzzle(menu, 0, 0));
        assertNull(tapPuzzle(menu, 18, 0));
    }
}
