package com.zaldaza.documentreader.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.CheckAPP;
import com.zaldaza.documentreader.ui.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Premium screens with the store out of reach, a purchase handed in, and the ad paths of an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static String nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void premiumButtonAlternatesPremiumAndTrialAndTheUserStaysUnpaid() throws Exception {
        Field shared = BillingManager.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the store page the start may open when no review service answers
        }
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
