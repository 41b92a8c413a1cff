/*
 * Handles com.soldelio.task.get_billing_status_config by setting up an IabHelper under a wake
 * lock. After a successful setup, it asks asynchronously for the inventory of the SKUs kept in
 * BillingConfigStorage, and a new GotInventoryListener receives the results. Control passes from
 * handle to the wake-lock runnable, then to the setup callback, then to the inventory listener.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.billing.GotInventoryListener;
import com.soldelio.billing.util.IabHelper;
import com.soldelio.billing.util.IabResult;
import com.soldelio.debug.SLog;
import com.soldelio.service.ITaskHandler;
import com.soldelio.utilities.SoldelioPowerManager;

/**
 * check if user has got any new purchases
 */

public class BillingStatusChecker implements ITaskHandler {
    private Context context;

    @Override
    public final void handle(Context context, Intent intent) {
        if (SLog.isDebugEnabled()) {
            SLog.info("BILLING>BillingStatusChecker", "Enter BillingStatusChecker.");
        }

        if (intent == null) {
            return;
        }

        this.context = context;

        // The constant is on the left of equals, so an intent with a null action returns here
        // instead of throwing.
        if (!("com.soldelio.task.get_billing_status_config".equals(intent.getAction()))) {
            return;
        }
        SoldelioPowerManager.runWithWakeLock(new Runnable() {
            @Override public void run() {
                final IabHelper helper = new IabHelper();
                if (SLog.isDebugEnabled()) {
                    helper.enableDebugLogging();
                }
                helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public final void onSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            // Clearing this static flag is the only effect of a failed setup; no
                            // inventory query follows.
                            BillingConfigStorage.billingEnabled = false;
                            return;
                        }
                        if (helper == null) {
                            return;
                        }
                        // Any Throwable from starting the query is swallowed, so billing state
                        // stays as it was.
                        try {
                            helper.queryInventoryAsync(new GotInventoryListener(), BillingConfigStorage.getInstance().skuList);
                        } catch (Throwable e) {
                            // ignored
                        }
                    }
                });
            }
        });
    }
}
