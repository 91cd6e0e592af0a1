/*
 * Offers three fixed plans, each on its own button, and starts a purchase for whichever button is
 * tapped. onCreate inflates the layout and finds the views; initData then gets the shared
 * BillingManager with this activity as its callback, subscribes to connectGooglePlay1 and wires
 * the buttons. updateView matches the loaded products by id, stores each one in dataMonth,
 * dataYear or dataTrial, and writes its price into the matching text view. A tap before its
 * product has arrived does nothing, and onBillingSub closes the screen.
 */
package com.zaldaza.documentreader.premium;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.ProductDetails;
import com.zaldaza.documentreader.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TrialActivity extends FragmentActivity implements BillingManager.BillingManageCallBack {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private BillingManager billingManager;

    private ImageView btnClose;
    private View btnMonth, btnYear, btnTrial;
    private TextView tvPriYear;
    private TextView tvPriMonth;
    private TextView tv_trial_note;

    /**
     * Set by updateView when the matching product id arrives; it stays null if the list lacks that
     * id, which makes its button do nothing.
     */
    private ProductDetails dataTrial;
    private ProductDetails dataMonth;
    private ProductDetails dataYear;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial);
        // initView must run first, because initData attaches listeners to the views it finds.
        initView();
        initData();
    }

    private void initView() {
        btnClose = findViewById(R.id.btn_close);
        btnMonth = findViewById(R.id.btn_month);
        btnYear = findViewById(R.id.btn_year);
        btnTrial = findViewById(R.id.btn_trial);
        tvPriYear = findViewById(R.id.tv_pri_year);
        tvPriMonth = findViewById(R.id.tv_pri_month);
        tv_trial_note = findViewById(R.id.tv_trial_note);
    }


    private void initData() {
        billingManager = BillingManager.getInstance(this, this);

        // Loads on an IO thread and delivers on the main thread, where updateView sets the text
        // views.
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
        // The listeners are attached right after subscribing but read the data fields only when
        // tapped, so they see whatever products have loaded by then.
        btnClose.setOnClickListener(v -> {
            finish();
        });
        btnMonth.setOnClickListener(v -> {
            onClickBilling(dataMonth);
        });
        btnYear.setOnClickListener(v -> {
            onClickBilling(dataYear);
        });
        btnTrial.setOnClickListener(v -> {
            onClickBilling(dataTrial);
        });
    }

    private void loadError(Throwable throwable) {
    }


    private void handleResponseGetData(List<ProductDetails> listProductBilling) {
        updateView(listProductBilling);

    }

    private void onClickBilling(ProductDetails data) {
        // Covers taps that come before the products load, or when that product id was never
        // returned.
        if (data == null) {
            return;
        }
        billingManager.openBillingFlow(data);
    }


    private void updateView(List<ProductDetails> listProductBilling) {
        // Ids other than the three cases are skipped; if an id appears twice, the later item
        // overwrites the earlier one.
        for (ProductDetails item : listProductBilling) {
            String skuId = item.getProductId();
            switch (skuId) {

                case "1_month":
                    dataMonth = item;
                    if (item.getSubscriptionOfferDetails() != null) {
                        // Phase 0 of offer 0, the first billing phase of the first offer, is shown
                        // as the monthly price.
                        ProductDetails.PricingPhase pricingPhase =
                                item.getSubscriptionOfferDetails().get(0)
                                        .getPricingPhases().getPricingPhaseList().get(0);
                        tvPriMonth.setText(pricingPhase.getFormattedPrice());
                    }
                    break;
                // The 6_month product backs the year button and tvPriYear.
                case "6_month":
                    dataYear = item;
                    if (item.getSubscriptionOfferDetails() != null) {
                        ProductDetails.PricingPhase pricingPhase =
                                item.getSubscriptionOfferDetails().get(0)
                                        .getPricingPhases().getPricingPhaseList().get(0);
                        tvPriYear.setText(pricingPhase.getFormattedPrice());
                    }
                    break;
                case "1_year_trial":
                    dataTrial = item;
                    // The trial note uses phase 1, the phase after the first; the empty catch
                    // swallows any exception here, such as an offer with fewer than two phases,
                    // and leaves the note text unchanged.
                    try {
                        if (item.getSubscriptionOfferDetails() != null) {
                            ProductDetails.PricingPhase pricingPhase =
                                    item.getSubscriptionOfferDetails().get(0)
                                            .getPricingPhases().getPricingPhaseList().get(1);
                            // trial_note is a format string resource that receives the formatted
                            // price as its argument.
                            tv_trial_note.setText(getString(R.string.trial_note, pricingPhase.getFormattedPrice()));
                        }
                    } catch (Exception e) {
                    }
                    break;
            }

        }

    }


    @Override
    public void onBillingSub() {
        // This screen finishes instead of refreshing when BillingManager calls this callback.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending product load so its result is not delivered to the views of a
        // destroyed activity.
        compositeDisposable.dispose();
    }
}
