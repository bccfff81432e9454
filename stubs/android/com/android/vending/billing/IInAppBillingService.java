// Stand-in for com.android.vending.billing.IInAppBillingService, Google Play's In-app Billing v3 AIDL
// interface. The Play billing service is not rebuilt: Stub.asInterface hands out a local stand-in that
// answers unpaid, so no purchase goes through (getBuyIntent: BILLING_UNAVAILABLE, no BUY_INTENT;
// consumePurchase: ITEM_NOT_OWNED). Only test code sets Stub.paid; then a purchase intent is given.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The In-app Billing v3 interface also declares isBillingSupported, getSkuDetails and
 * getPurchases, which this stub does not have.
 */
public interface IInAppBillingService extends IInterface {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static final int BILLING_RESPONSE_RESULT_OK = 0;
        private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
        private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

        /** false: unpaid. Set to true by test code alone. */
        public static boolean paid = false;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            }
            // Generated AIDL code returns null for a null binder and a proxy to the remote service
            // otherwise; this stub returns a new PlayStandIn in both cases and never returns null.
            return new PlayStandIn();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class PlayStandIn extends Stub {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle bundle = new Bundle();
                if (!paid) {
                    bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
                    return bundle;
                }
                Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                        .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("type", type)
                        .putExtra("developerPayload", developerPayload);
                bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0,
                        purchase, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return paid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
