/*
 * Wraps a Play Billing client to load the sellable products, detect owned purchases and start a
 * purchase, recording premium status in SharedPreferences. Callers take the shared instance,
 * subscribe to connectGooglePlay1 to connect and receive the five subscription details followed by
 * the lifetime one-time product, then pass one of those ProductDetails to openBillingFlow.
 * Purchase results return through purchasesUpdatedListener into handlePurchase, which
 * acknowledges, records the product id and notifies the callback. connectGooglePlayChecking
 * instead connects and emits "TRUE" or "FALSE" for whether an owned purchase was found. Every path
 * that finds a purchase stores it through setItBilling.
 */
package com.zaldaza.documentreader.premium;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zaldaza.documentreader.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    private BillingClient billingClient;
    private Activity activity;
    private BillingManageCallBack callBack;
    /**
     * Set by the first getInstance call and kept for the life of the process, along with that
     * call's activity and callback.
     */
    private static BillingManager shared;
    private SharedPreferences sharedPreferences;


    /**
     * Arguments matter only on the first call; later calls return the existing instance even when
     * given a different activity or callback.
     */
    public static BillingManager getInstance(Activity activity, BillingManageCallBack callBack) {
        if (shared == null) {
            shared = new BillingManager(activity, callBack);
        }
        return shared;
    }

    /**
     * Being public, a direct call creates a separate client that does not replace the shared
     * instance. purchasesUpdatedListener is already assigned here, because field initializers run
     * before the constructor body. Preferences live in a private file named by the app_name
     * string.
     */
    public BillingManager(Activity activity, BillingManageCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Only logs the response code; handlePurchase does not wait for this reply.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            Log.e("SANG", "AcknowledgePurchaseResponseListener: " + billingResult.getResponseCode());

        }
    };

    /**
     * Receives the outcome of flows started by openBillingFlow. A non-OK code, such as a user
     * cancelling, or a null list is ignored; otherwise each purchase goes to handlePurchase.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            Log.e("SANG", "onPurchasesUpdated: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        }
    };

    /**
     * Acts only on purchases in PURCHASED state that are not yet acknowledged, so pending or
     * already acknowledged purchases neither record nor fire the callback. The first product id is
     * stored, and onBillingSub runs right after the acknowledgement is requested, before its
     * response arrives.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                setItBilling( purchase.getProducts().get(0));
                callBack.onBillingSub();
            }
        }
    }

    /**
     * Each subscription starts a new connection. After a successful setup it loads product
     * details, which are emitted once, while checkingBilling refreshes stored purchase status in
     * parallel. A failed setup or a disconnect emits nothing, so the stream neither completes nor
     * errors.
     */
    public Observable<List<ProductDetails>> connectGooglePlay1() {
        return Observable.create(emitter -> {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        queryBilling1(emitter);
                        checkingBilling();

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });

        });
    }


    /**
     * Same connection pattern as connectGooglePlay1, but the stream carries the answer from
     * checkingBilling1; a failed setup emits nothing.
     */
    public Observable<String> connectGooglePlayChecking() {
        return Observable.create(emitter -> {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        checkingBilling1(emitter);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });

        });
    }

    /**
     * Subscriptions are checked first, then one-time products. If the first subscription purchase
     * has a product, its id is stored and "TRUE" is emitted and completed; the one-time query
     * still runs, but the emitter drops anything sent after completion. With no subscriptions, a
     * non-empty one-time list gives "TRUE" and an empty one "FALSE". Only the first purchase of
     * each list is inspected.
     */
    private void checkingBilling1(ObservableEmitter<String> emitter) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult1, List<Purchase> purchases) {
                        if (purchases.isEmpty()) {

                        } else {
                            Purchase purchase = purchases.get(0);
                            if (!purchase.getProducts().isEmpty()) {
                                String id = purchase.getProducts().get(0);
                                Log.e("SANG", "id: " + id);
                                setItBilling(id);
                                emitter.onNext("TRUE");
                                emitter.onComplete();
                            }
                        }
                        // In-App product
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                        if (purchases.isEmpty()) {
                                            emitter.onNext("FALSE");
                                            emitter.onComplete();
                                        } else {
                                            Purchase purchase = purchases.get(0);
                                            if (!purchase.getProducts().isEmpty()) {
                                                String id = purchase.getProducts().get(0);
                                                Log.e("SANG", "id: " + id);
                                                setItBilling(id);
                                                emitter.onNext("TRUE");
                                                emitter.onComplete();
                                            }
                                        }
                                    }
                                });
                    }
                });

    }


    /**
     * Two chained queries: the five subscription ids in one request, then, inside its callback,
     * the one-time "lifetime" product. Both result lists are appended to one list, subscriptions
     * first, which is emitted once after the second response. Response codes are not checked, so
     * each step adds only the list passed to its callback.
     */
    private void queryBilling1(ObservableEmitter<List<ProductDetails>> emitter) {
        final List<ProductDetails> listProduct = new ArrayList<>();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        QueryProductDetailsParams.Product productOneMonth = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("1_month")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product productThreeMonth = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("3_month")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product productSixMonth = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("6_month")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams.Product productOneYear = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("1_year")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        QueryProductDetailsParams.Product productOneTrial = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("1_year_trial")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        productList.add(productOneMonth);
        productList.add(productThreeMonth);
        productList.add(productSixMonth);
        productList.add(productOneYear);
        productList.add(productOneTrial);
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        listProduct.addAll(list);
                        List<QueryProductDetailsParams.Product> lifeTimeList = new ArrayList<>();
                        QueryProductDetailsParams.Product liftimePackage = QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("lifetime")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();
                        lifeTimeList.add(liftimePackage);
                        QueryProductDetailsParams queryProductDetailsParamsLifetime =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(lifeTimeList)
                                        .build();
                        billingClient.queryProductDetailsAsync(queryProductDetailsParamsLifetime, new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                                listProduct.addAll(list);
                                emitter.onNext(listProduct);
                                emitter.onComplete();
                            }
                        });
                    }
                }

        );
    }

    /**
     * Both queries start at once without waiting for each other. Each stores the first product id
     * of its first purchase, so when both find one, whichever response arrives last decides
     * ID_BILLING. Empty lists change nothing.
     */
    private void checkingBilling() {
        // Subscription
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult1, List<Purchase> purchases) {
                        if (purchases.isEmpty()) {

                        } else {
                            Purchase purchase = purchases.get(0);
                            if (!purchase.getProducts().isEmpty()) {
                                String id = purchase.getProducts().get(0);
                                Log.e("SANG", "id: " + id);
                                setItBilling(id);

                            }
                        }
                    }
                });
        // In-App product
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull com.android.billingclient.api.BillingResult billingResult, @NonNull List<Purchase> list) {
                        if (list.isEmpty()) {
                        } else {
                            Purchase purchase = list.get(0);
                            if (!purchase.getProducts().isEmpty()) {
                                String id = purchase.getProducts().get(0);
                                Log.e("SANG", "id: " + id);
                                setItBilling(id);
                            }
                        }
                    }
                });

    }




    /**
     * commit() writes synchronously and its result is ignored. Nothing in this class sets premium
     * back to false.
     */
    private void setItBilling(String id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ID_BILLING", id);
        editor.putBoolean("premium", true);
        editor.commit();
    }


    /**
     * One-time products have no subscription offers, so they launch without an offer token;
     * subscriptions use the token at index 0 even when several offers exist. The flow runs on the
     * activity stored at construction, and its outcome arrives in purchasesUpdatedListener.
     */
    public void openBillingFlow(ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
        if (productDetails.getSubscriptionOfferDetails() == null) {
            list.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(list)
                    .build();
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } else {
            String token = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            Log.e("SANG", "openBillingFlow token: " + token);
            list.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(token)
                    .build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(list)
                    .build();
            billingClient.launchBillingFlow(activity, billingFlowParams);
        }
    }

    /**
     * Called from handlePurchase once a new purchase has been recorded.
     */
    public interface BillingManageCallBack {
        void onBillingSub();
    }
}
