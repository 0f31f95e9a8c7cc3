// Stand-in for the store billing library's receiver: a purchases-updated broadcast goes to its
// listener.
package com.jalriria.spanishwordsearchgame.InAppBilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchaseReceiver extends BroadcastReceiver {

    public interface BillingListener {
        void queryInventory();
    }

    private final BillingListener listener;

    public PurchaseReceiver(BillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.queryInventory();
    }
}
