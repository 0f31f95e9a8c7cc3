// Stand-in for the store billing library's helper (no store is reached here): set-up succeeds,
// the inventory holds what Inventory holds, and a purchase flow ends unpaid.
package com.jalriria.spanishwordsearchgame.InAppBilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Calls each listener at once with fixed results: setup OK, an Inventory over its shared map, a
 * USER_CANCELED purchase with null; constructor arguments are ignored.
 */
public class BillingHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new BillingResult(BillingResult.OK));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        listener.onIabPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
