package com.soldelio.billing.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

/**
 * In-app Billing v3 helper (after Google's IabHelper sample): setup, inventory queries and the
 * purchase flow state that BillingActivity drives.
 *
 * <p>This build has no Google Play billing service behind it: setup always ends with
 * BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, {@link #service} stays null, subscriptions are not
 * supported, inventory queries fail, and no activity result is ever turned into a purchase. The
 * app therefore stays unpaid; only a caller that itself hands a Purchase to a purchase listener
 * (a test) can make a purchase happen.
 */
public class IabHelper {
    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // IAB helper error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final String TAG = "IabHelper";

    boolean debugLog = false;
    boolean setupDone = false;
    boolean disposed = false;
    public boolean subscriptionsSupported = false;
    boolean asyncInProgress = false;
    String asyncOperation = "";

    public Context context;
    /** The bound billing service; none exists in this build, so it stays null. */
    public IInAppBillingService service;

    /** Request code and listener of the purchase flow in progress. */
    public int requestCode = -1;
    public String purchasingItemType;
    public OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper() {
        this(null);
    }

    public IabHelper(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public void enableDebugLogging() {
        debugLog = true;
    }

    /**
     * Starts setup. The answer comes on the main thread: billing unavailable, since no billing
     * service exists in this build.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        subscriptionsSupported = false;
        service = null;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        });
    }

    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        disposed = true;
        service = null;
        purchaseListener = null;
    }

    /**
     * Handles the result of the purchase flow's activity. Returns false for another request code.
     * No purchase flow can have been launched without a billing service, so a matching result only
     * ends the flow with a failure; result data is never read as a purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        checkNotDisposed();
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "No billing service for this purchase."), null);
        return true;
    }

    /** Queries owned items and SKU details after setup; fails (on the main thread) without a service. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener, List<String> moreSkus) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        queryItems(listener, moreSkus);
    }

    /** Queries owned items without the setup check; fails (on the main thread) without a service. */
    public void queryItems(final QueryInventoryFinishedListener listener, List<String> moreSkus) {
        post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Error refreshing inventory (querying owned items)."), null);
                }
            }
        });
    }

    /** The description of a billing response or IAB helper error code. */
    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabHelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabHelperMsgs.length) {
                return iabHelperMsgs[index];
            }
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    /** The RESPONSE_CODE of a billing service Bundle (OK when absent). */
    public int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) {
            logDebug("Bundle with null response code, assuming OK (known issue)");
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        logError("Unexpected type for bundle response code: " + o.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    public void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    public void logError(String msg) {
        Log.e(TAG, "In-app billing error: " + msg);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
