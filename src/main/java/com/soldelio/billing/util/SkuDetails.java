package com.soldelio.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store listing of one SKU, read from a getSkuDetails JSON entry. priceDetail is the line
 * shown under the price: the introductory price when the SKU has one, else its description.
 */
public class SkuDetails {
    public final String itemType;
    public final String sku;
    public final String type;
    public final String price;
    public final long priceAmountMicros;
    public final String priceCurrencyCode;
    public final String title;
    public final String description;
    public final String priceDetail;
    public final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
        String intro = o.optString("introductoryPrice");
        priceDetail = intro.length() > 0 ? intro : description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
