/*
 * Shows the purchasable premium products in a list and starts a purchase for the one the user
 * taps. initView wires the views and gets the shared BillingManager, with this activity as its
 * callback. initData uses that billingManager, so it must run after initView; it subscribes to
 * connectGooglePlay1 and hands the product list to a new PremiumAdapter, together with the product
 * id saved under ID_BILLING. Taps come back through onClickItem, which logs an analytics event and
 * opens the billing flow, and onBillingSub redraws the list.
 */
package com.zaldaza.documentreader.premium;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.AnalyticsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PremiumActivity extends BaseActivity implements BillingManager.BillingManageCallBack, PremiumAdapter.PremiumClick {
    /**
     * Holds the product-loading subscription so onDestroy can dispose it and no result reaches a
     * destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    ImageView imgCancel;
    RecyclerView rcView;
    private PremiumAdapter adapter;
    private BillingManager billingManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_premium;
    }

    @Override
    protected void initView() {
        AnalyticsUtils.sendTracking("Home_IAP_Show");
        rcView = findViewById(R.id.rc_view);
        imgCancel = findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPremium));
        rcView.setLayoutManager(new LinearLayoutManager(this));
        // this is passed both as the Context and as the BillingManageCallBack that later receives
        // onBillingSub.
        billingManager = BillingManager.getInstance(this, this);
    }

    @Override
    protected void initData() {
        // Products are fetched on an IO thread and delivered on the main thread, because
        // handleResponseGetData sets the RecyclerView adapter.
        compositeDisposable.addAll(
                billingManager.connectGooglePlay1()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                listProductBilling -> {
                                    handleResponseGetData(listProductBilling);
                                },
                                throwable -> {
                                    loadError(throwable);
                                }
                        )
        );
    }


    private void handleResponseGetData(List<ProductDetails> listProductBilling) {
        // Reads the saved product id from private preferences named after the app; when none is
        // stored, a fixed default string is used, and the adapter compares it with each product id
        // to decide where the check mark shows.
        String idBilling = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE)
                .getString("ID_BILLING", "JDOE");


        // Guards the debug log so get(2) is only called when a third product exists; with two or
        // fewer products nothing is logged.
        if (listProductBilling.size() > 2) {
            Log.e("JDOE", "listProductBilling: " + listProductBilling.get(2));
        }
        adapter = new PremiumAdapter(listProductBilling, this, this, idBilling);
        rcView.setAdapter(adapter);
    }

    private void loadError(Throwable throwable) {
    }

    void onCancel() {
        onBackPressed();
    }

    /**
     * Static entry point so callers can open this screen with just a Context; the Intent carries
     * no extras.
     */
    public static void startPremiumActivity(Context context) {
        Intent i = new Intent(context, PremiumActivity.class);
        context.startActivity(i);
    }


    /**
     * Redraws every row so prices and the check mark are bound again; the null check covers a
     * callback that arrives before the product list has loaded.
     */
    @Override
    public void onBillingSub() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    @Override
    public void onClickItem(ProductDetails productDetails) {
        // The event name embeds the product id, e.g. product id 1_month gives IAP_1_month_Clicked.
        AnalyticsUtils.sendTracking("IAP_" + productDetails.getProductId() + "_Clicked");
        billingManager.openBillingFlow(productDetails);
    }
}
