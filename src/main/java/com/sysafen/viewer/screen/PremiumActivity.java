/*
 * Shows the premium products and runs their purchase through the billing library. initData
 * connects a BillingClient, and only after setup succeeds does it fetch the details of the
 * "1_month" and "1_year" subscriptions and then the "lifetime" in-app product, in that order, into
 * arrSkuDetail. It then marks each row the user already owns by storing its index in arrCheck, and
 * builds the adapter from both lists. A row click stores selectedPosition and launches the
 * purchase flow. The result comes back to onPurchasesUpdated, which acknowledges purchases, sets
 * the "premium" preference, marks selectedPosition as owned and rebuilds the adapter.
 */
package com.sysafen.viewer.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.PremiumAdapter;

import java.util.ArrayList;
import java.util.List;

public class PremiumActivity extends BaseActivity implements ItemClickListener, PurchasesUpdatedListener {

    @BindView(R.id.rc_view)
    RecyclerView rcView;
    private PremiumAdapter adapter;
    /**
     * Holds indices into arrSkuDetail, not SKU strings, so they are only meaningful while
     * arrSkuDetail keeps its order; nothing here stops the same index being added twice.
     */
    List<Integer> arrCheck=new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Subscription details come first and the lifetime product follows, and the adapter's row
     * positions index straight into this list.
     */
    private List<SkuDetails> arrSkuDetail=new ArrayList<>();
    @Override
    protected void initView() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPremium));
        rcView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Receives the outcome of acknowledgePurchase calls made in handlePurchase; its body ignores
     * the result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    @Override
    protected void initData() {
        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };
        // setListener(this) routes every purchase result to onPurchasesUpdated; the library
        // requires enablePendingPurchases() before build().
        billingClient = BillingClient.newBuilder(this)
                .setListener(this).enablePendingPurchases().build();
        // Connection is asynchronous, so every query below is nested in this callback to run only
        // once the client is ready.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other response code no details are loaded and the RecyclerView is left
                // without an adapter.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("1_month");
                    skuList.add("1_year");
                    SkuDetailsParams.Builder params1 = SkuDetailsParams.newBuilder();
                    params1.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    // The in-app query is started from inside this callback, which guarantees
                    // subscription details are stored before the lifetime product is appended.
                    billingClient.querySkuDetailsAsync(params1.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,   List<SkuDetails> skuDetailsList) {
                                    // Replaces the list with the one the library returned; the
                                    // next callback appends to that same list object.
                                    arrSkuDetail=skuDetailsList;
                                    List<String> skuList = new ArrayList<>();
                                    skuList.add("lifetime");
                                    SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
                                    params2.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                    billingClient.querySkuDetailsAsync(params2.build(),
                                            new SkuDetailsResponseListener() {
                                                @Override
                                                public void onSkuDetailsResponse(BillingResult billingResult,  List<SkuDetails> skuDetailsList) {
                                                    arrSkuDetail.addAll(skuDetailsList);
                                                    // queryPurchases returns the purchases already owned
                                                    // for this product type without waiting on a
                                                    // callback.
                                                    Purchase.PurchasesResult result1 = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                                                    if (result1!=null) {
                                                        // Compares every owned purchase with every loaded
                                                        // product, adding each matching index; e.g. if
                                                        // details came back as [1_year, 1_month, lifetime]
                                                        // and the user owns "1_year", arrCheck gets 0.
                                                        for(Purchase purchase:result1.getPurchasesList()){
                                                            for (int i=0;i<arrSkuDetail.size();i++){
                                                                if (purchase.getSku().equals(arrSkuDetail.get(i).getSku())) {
                                                                    arrCheck.add(i);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    Purchase.PurchasesResult result2 = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                                    if (result2!=null) {
                                                        for(Purchase purchase:result2.getPurchasesList()){
                                                            for (int i=0;i<arrSkuDetail.size();i++){
                                                                if (purchase.getSku().equals(arrSkuDetail.get(i).getSku())) {
                                                                    arrCheck.add(i);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The activity is passed twice, once as the context
                                                    // and once as the ItemClickListener that receives
                                                    // row clicks.
                                                    adapter = new PremiumAdapter(arrSkuDetail,PremiumActivity.this, PremiumActivity.this,arrCheck);
                                                    rcView.setAdapter(adapter);

                                                }
                                            });
                                }
                            });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_premium;
    }

    @OnClick(R.id.imgCancel)
    void onCancel(){
        onBackPressed();
    }

    /**
     * Starts the screen from any context; no extras are needed because all data is loaded from the
     * billing service.
     */
    public static void startPremiumActivity(Context context) {
        Intent intent = new Intent(context, PremiumActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Cancelled or failed flows, and an OK result with a null list, leave the preferences and
        // list unchanged.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            boolean purchased = false;
            // Every purchase is handed to handlePurchase, pending ones included, while the flag
            // only records whether at least one has reached PURCHASED.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
                handlePurchase(purchase);
            }
            if (purchased) {
                // The preference file is named by the app_name string resource; commit() writes
                // synchronously before the list is redrawn.
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name),Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= sharedPreferences.edit();
                editor.putBoolean("premium",true);
                editor.commit();
                // Marks the row clicked last as owned, which relies on onClickItem having set
                // selectedPosition before the flow was launched.
                arrCheck.add(selectedPosition);
            }
            // A new adapter is created instead of notifying the old one, so the rows are redrawn
            // from the current arrCheck.
            adapter = new PremiumAdapter(arrSkuDetail,PremiumActivity.this, PremiumActivity.this,arrCheck);
            rcView.setAdapter(adapter);

        }
    }

    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged are acknowledged;
     * pending purchases are skipped here.
     */
    void handlePurchase(Purchase purchase){
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }


    /**
     * Consumes the purchase by its token, which lets an in-app product be bought again; the
     * callback only logs the returned token.
     */
    void handlePurchase1(Purchase purchase){
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                String outToken = purchaseToken;
                Log.e("bvh",outToken);
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Starts at 0 and is overwritten on each row click.
     */
    int selectedPosition=0;
    @Override
    public void onClickItem(int position) {
        // Stored before launching so the asynchronous result in onPurchasesUpdated can tell which
        // row was bought.
        selectedPosition=position;
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(arrSkuDetail.get(position))
                .build();
        billingClient.launchBillingFlow(PremiumActivity.this, billingFlowParams);
    }
}
