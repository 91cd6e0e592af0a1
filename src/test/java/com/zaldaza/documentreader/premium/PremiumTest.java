package com.zaldaza.documentreader.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.CheckAPP;
import com.zaldaza.documentreader.dev.DeviceStore;
import com.zaldaza.documentreader.ui.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Premium screens with the store out of reach and with the device's store (no products, no
 * purchases), a purchase handed in, and the ad paths of an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static String nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void resetBilling() throws Exception {
        Field shared = BillingManager.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** Lets the store's answers (library threads, then the main looper) arrive until done or 5 s. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRecheckWithTheStoreFindsNoPurchase() throws Exception {
        DeviceStore.install(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.app_name), Context.MODE_PRIVATE);

        resetBilling();
        Robolectric.buildActivity(MainActivity2.class).setup().get();
        settle(() -> prefs.contains("premium"));
        assertTrue(prefs.contains("premium"));
        assertFalse(prefs.getBoolean("premium", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        resetBilling();
        prefs.edit().putBoolean("premium", true).commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.title_check_premium), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumActivity.class.getName(), nextStarted(main));
        assertFalse(CheckAPP.isPremium(main));
    }

    @Test
    public void premiumAndTrialWithTheStoreShowNoProductsAndTheUserStaysUnpaid() throws Exception {
        DeviceStore.install(RuntimeEnvironment.getApplication());
        resetBilling();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        RecyclerView list = premium.findViewById(R.id.rc_view);
        settle(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(CheckAPP.isPremium(premium));

        resetBilling();
        TrialActivity trial = Robolectric.buildActivity(TrialActivity.class).setup().get();
        settle(() -> false);
        assertEquals("", ((TextView) trial.findViewById(R.id.tv_pri_month)).getText().toString());
        trial.findViewById(R.id.btn_month).performClick();
        trial.findViewById(R.id.btn_trial).performClick();
        assertNull(shadowOf(trial).getNextStartedActivity());
        assertFalse(CheckAPP.isPremium(trial));
    }

    @Test
    public void premiumButtonAlternatesPremiumAndTrialAndTheUserStaysUnpaid() throws Exception {
        Field shared = BillingManager.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        for (Class<?> expected : new Class<?>[] {PremiumActivity.class, TrialActivity.class, PremiumActivity.class}) {
            main.findViewById(R.id.btn_premium).performClick();
            assertEquals(expected.getName(), nextStarted(main));
        }
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(((RecyclerView) premium.findViewById(R.id.rc_view)).getAdapter());
        assertFalse(CheckAPP.isPremium(premium));
    }

    @Test
    public void aPurchaseIsRecordedAsPremiumWithItsProductAndReported() throws Exception {
        boolean[] reported = {false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity, () -> reported[0] = true);
        Field listener = BillingManager.class.getDeclaredField("purchasesUpdatedListener");
        listener.setAccessible(true);
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"" + activity.getPackageName()
                + "\",\"productId\":\"1_month\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":false}", "signature");
        ((PurchasesUpdatedListener) listener.get(manager)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        assertTrue(reported[0]);
        assertTrue(CheckAPP.isPremium(activity));
        assertEquals("1_month", CheckAPP.getIDBilling(activity));
    }

    @Test
    public void listBannerFailsOverToTheUpgradeBannerWhichOpensPremium() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.btn_xls).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout adView = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(R.id.adView);
        adView.findViewById(R.id.btn_upgrade_now).performClick();
        assertEquals(PremiumActivity.class.getName(), nextStarted(main));
    }
}
