/*
 * When the billing broadcast arrives, this queries the items owned for the configured SKU list and
 * hands the results to a new GotInventoryListener. Any Throwable raised while starting the query
 * is caught and ignored.
 */
package com.soldelio.ime;

import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.billing.GotInventoryListener;
import com.soldelio.billing.util.IabBroadcastReceiver;
import com.soldelio.billing.util.IabHelper;

class SetupHelperBillingListener implements IabBroadcastReceiver.IabBroadcastListener {

    @Override
    public final void receiveBroadcast() {
        try {
            // Query the items to see what the user owns.
            new IabHelper().queryItems(new GotInventoryListener(), BillingConfigStorage.getInstance().skuList);
        } catch (Throwable e) {
            // ignored
        }
    }
}
