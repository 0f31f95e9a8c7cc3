// Stand-in for the store billing library's purchase record.
package com.jalriria.spanishwordsearchgame.InAppBilling;

/**
 * Keeps only a SKU and developer payload, both fixed at construction.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
