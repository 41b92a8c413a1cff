package com.soldelio.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase information.
 */
public class Inventory {
    // SKU details by SKU
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    // Purchase information by SKU
    public Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() {
    }

    /**
     * Returns the tokens of all purchases whose SKU equals the given one.
     *
     * @param sku The product identifier whose purchase tokens are to be returned.
     * @return The matching purchase tokens, empty if there are none.
     */
    final List<String> getPurchaseTokens(final String sku) {
        // Matches on the SKU, so one SKU can yield several tokens. A null argument matches
        // nothing.
        List<String> token = new ArrayList<>();
        for (Purchase p : purchaseMap.values()) {
            if (p.sku.equals(sku)) {
                token.add(p.token);
            }
        }
        return token;
    }

    final void addSkuDetails(SkuDetails d) {
        // Keyed by SKU, so details added again for the same SKU replace the earlier entry.
        skuDetailsMap.put(d.sku, d);
    }

    final void addPurchase(Purchase p) {
        // Keyed by SKU (callers look purchases up by SKU), so a later purchase of the same SKU
        // replaces the earlier one.
        purchaseMap.put(p.sku, p);
    }
}
