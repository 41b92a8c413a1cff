// Stand-in for com.android.vending.billing.IInAppBillingService, the Google Play In-app Billing v3
// AIDL interface (normally copied into the app as IInAppBillingService.aidl): only the call the code
// makes. Nothing implements it here, so no billing service is ever bound and nothing is bought.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;
}
