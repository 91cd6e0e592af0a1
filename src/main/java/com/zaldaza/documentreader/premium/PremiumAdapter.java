/*
 * Binds each billing product to a list row that shows a price, name, description, tier badge and
 * background color, and reports row taps through the PremiumClick interface. onBindViewHolder
 * picks the price text by applying overrides in a fixed order: first phase 0 of subscription offer
 * 0, then any one-time purchase price, then phase 1 for the product id 1_year_trial. The check
 * mark is shown on rows whose product id equals the idBilling string passed to the constructor.
 * The list is kept as the same reference that was passed in, and its size is the item count.
 */
package com.zaldaza.documentreader.premium;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.zaldaza.documentreader.R;

import java.util.List;

public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.ViewHolder> {

    private List<ProductDetails> arrSkuDetail;
    private Context context;
    private PremiumClick itemClickListener;
    /**
     * Compared with equals against each product id, so a null value marks no row.
     */
    private String idBilling;


    public PremiumAdapter(List<ProductDetails> arrSkuDetail, Context context, PremiumClick itemClickListener, String idBilling) {
        this.arrSkuDetail = arrSkuDetail;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.idBilling = idBilling;

    }

    @NonNull
    @Override
    public PremiumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ProductDetails data = arrSkuDetail.get(position);

        String priceSuccess = "";

        // Subscription step: reads phase 0 of offer 0. If either list is empty, get(0) throws and
        // the catch falls back to the one-time price; when there is none, the text stays empty.
        if (data.getSubscriptionOfferDetails() != null) {
            try {
                ProductDetails.PricingPhase pricingPhase =
                        data.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);


                priceSuccess = pricingPhase.getFormattedPrice();
            } catch (Exception e) {

                if (data.getOneTimePurchaseOfferDetails() != null) {
                    priceSuccess = data.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }

        // Runs whatever happened above, so a one-time price, when present, replaces any
        // subscription price.
        if (data.getOneTimePurchaseOfferDetails() != null) {
            priceSuccess = data.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }


        // For this product the price comes from phase 1, the phase after the first; e.g. with
        // phases [P0, P1] the formatted price of P1 is shown.
        if (data.getProductId().equals("1_year_trial")) {
            priceSuccess = data.getSubscriptionOfferDetails().get(0)
                    .getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
        }
        Log.e("JDOE", "PREMIUM ADAPTER: " + data.getDescription());
        // Joins the price and the name as price + "( " + name + " )", e.g. price text 4.99 and
        // name Monthly give "4.99( Monthly )".
        holder.tvPrice.setText(priceSuccess + "( " + arrSkuDetail.get(position).getName() + " )");
        holder.tvTime.setText(arrSkuDetail.get(position).getDescription());

        if (data.getProductId().equals(idBilling)) {
            holder.imgCheckPremium.setVisibility(View.VISIBLE);
        }
        // Tier styling by product id: forever gets gold, 1_month bronze, and any other id silver.
        if (arrSkuDetail.get(position).getProductId().equals("forever")) {
            holder.imgBron.setImageResource(R.drawable.ic_gold);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gold));
        } else {
            if (arrSkuDetail.get(position).getProductId().equals("1_month")) {
                holder.imgBron.setImageResource(R.drawable.ic_bronze);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bronze));
            } else {
                holder.imgBron.setImageResource(R.drawable.ic_silver);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.silver));
            }
        }

        // The lambda captures this row's ProductDetails, so a tap reports the product bound to the
        // row at that time.
        holder.itemView.setOnClickListener(v -> {
            itemClickListener.onClickItem(data);
        });
    }

    @Override
    public int getItemCount() {
        return arrSkuDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice, tvTime;
        ImageView imgCheckPremium,imgBron;

        public ViewHolder(View view) {
            super(view);

            tvPrice = view.findViewById(R.id.tvPrice);
            tvTime = view.findViewById(R.id.tvTime);
            imgCheckPremium = view.findViewById(R.id.imgCheck);
            imgBron = view.findViewById(R.id.imgBronze);

        }
    }

    /**
     * Implemented by the hosting activity, which receives the tapped product to start its
     * purchase.
     */
    public interface PremiumClick {
        public void onClickItem(ProductDetails productDetails);
    }
}
