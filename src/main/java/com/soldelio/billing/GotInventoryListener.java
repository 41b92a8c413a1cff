/*
 * Handles the result of an IabHelper inventory query. On a successful query, each SKU id from
 * BillingConfigStorage.skuList is looked up: found details are added to the storage, and each
 * owned purchase marks the user premium and is recorded. When no listed SKU is owned, premium
 * status is cleared. Either way, inventoryReady is then posted true. A failed query returns
 * without changing any stored state.
 */
package com.soldelio.billing;

import com.soldelio.billing.util.IabHelper;
import com.soldelio.billing.util.IabResult;
import com.soldelio.billing.util.Inventory;
import com.soldelio.billing.util.Purchase;
import com.soldelio.billing.util.SkuDetails;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;

import java.util.List;

public class GotInventoryListener implements IabHelper.QueryInventoryFinishedListener {

    private static final String TAG = "BILLING>IAB_INVENTORY";

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // After a failure the premium status keeps its last stored value, and inventoryReady is
        // not posted.
        if (result.isFailure()) {
            if (SLog.isEnabled())
                SLog.warn(TAG, "query inventory failed: " + result);
            return;
        }

        if (SLog.isEnabled())
            SLog.debug(TAG, "Query inventory was successful.");

        List<String> theSkuList = BillingConfigStorage.getInstance().skuList;
        if (SLog.isEnabled())
            SLog.debug(TAG, "expected sku count: " + theSkuList.size());
        boolean foundCurrentActivePurchase = false;
        // Every listed SKU is checked even after a match. If both "quarter" and "year" are owned,
        // addPurchase runs for each, and the storage ends up holding the "year" purchase.
        for (String skuId : theSkuList) {
            SkuDetails skuDetails = inv.skuDetailsMap.get(skuId);
            if (SLog.isEnabled())
                SLog.debug(TAG, "query sku detail for " + skuId + " result is " + skuDetails);
            if (skuDetails != null)
                BillingConfigStorage.getInstance().skuDetailsSet.add(skuDetails);

            Purchase purchase = inv.purchaseMap.get(skuId);
            if (SLog.isEnabled())
                SLog.debug(TAG, "query purchase for " + skuId + " result is " + purchase);
            if (purchase != null) {
                //this means we have found an active subscription
                if (!BillingConfigStorage.getInstance().isPremium) {
                    BillingConfigStorage.newPurchaseFound = true;
                }
                BillingConfigStorage.getInstance().purchase = purchase;
                BillingConfigStorage.getInstance().setPremiumUser(true);
                BillingConfigStorage.purchasedFromInventory = true;
                EngineStaticsManager.addPurchase(purchase);
                foundCurrentActivePurchase = true;
            }
        }

        //if we gone through all the skus and found none of them are active, we know we dont have active purchase now
        if (!foundCurrentActivePurchase) {
            // Also clears premium status set earlier, for example by a purchase that has since
            // ended.
            BillingConfigStorage.getInstance().setPremiumUser(false);
            BillingConfigStorage.purchasedFromInventory = false;
        }
        // postValue hands the value to observers later on the main thread, not during this
        // callback.
        BillingConfigStorage.getInstance().inventoryReady.postValue(true);
        if (SLog.isEnabled())
            SLog.debug(TAG, "Initial inventory query finished.");

    }
}
