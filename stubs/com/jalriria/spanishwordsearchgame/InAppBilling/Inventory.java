// Stand-in for the store billing library's inventory: it holds no purchase unless a test's own
// call adds one.
package com.jalriria.spanishwordsearchgame.InAppBilling;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private static final Map<String, Purchase> owned = new HashMap<>();

    /** For tests only: nothing in the app places a purchase. */
    public static void addPurchase(Purchase purchase) {
        owned.put(purchase.getSku(), purchase);
    }

    public static void clear() {
        owned.clear();
    }

    public Purchase getPurchase(String sku) {
        return owned.get(sku);
    }
}
