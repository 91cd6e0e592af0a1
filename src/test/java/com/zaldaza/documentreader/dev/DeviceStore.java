package com.zaldaza.documentreader.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

/**
 * The device's store app (package com.android.vending) as Play Billing reaches it: the billing
 * service that the library binds with com.android.vending.billing.InAppBillingService.BIND and
 * talks to over the com.android.vending.billing.IInAppBillingService interface. This store has no
 * products and no purchases for the app: billing is supported, purchase queries and product
 * queries answer OK with empty lists, any other call answers BILLING_UNAVAILABLE. It never
 * reports a purchase.
 */
public final class DeviceStore extends Binder {
    private static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    // transaction codes of the IInAppBillingService calls the app's flows make
    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_PURCHASES_EXTRA_PARAMS = 11;
    private static final int GET_SKU_DETAILS_EXTRA_PARAMS = 901;
    // calls that answer with an int rather than a Bundle
    private static final int CONSUME_PURCHASE = 5;
    private static final int IS_BILLING_SUPPORTED_EXTRA_PARAMS = 10;

    /** Puts the store app on the device, with its billing service bindable. */
    public static void install(Application app) {
        ComponentName service = new ComponentName(PACKAGE, "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // only the library's bind intent (action, package, then the resolved component) reaches it
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage(PACKAGE).setComponent(service), service, new DeviceStore());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        Bundle answer = new Bundle();
        switch (code) {
            case IS_BILLING_SUPPORTED:
                reply.writeInt(OK);
                return true;
            case CONSUME_PURCHASE:
            case IS_BILLING_SUPPORTED_EXTRA_PARAMS:
                reply.writeInt(BILLING_UNAVAILABLE);
                return true;
            case GET_PURCHASES_EXTRA_PARAMS:
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                break;
            case GET_SKU_DETAILS_EXTRA_PARAMS:
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("DETAILS_LIST", new ArrayList<>());
                break;
            default:
                answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        }
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }
}
