/*
 * Binds billing SkuDetails to item_premium cards in a RecyclerView. Each card shows the
 * description, the price with a period suffix chosen by sku id, a tier icon with a matching
 * background color, and a check mark for positions listed in arrCheck. Taps on a card report its
 * current adapter position to the ItemClickListener.
 */
package com.sysafen.viewer.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.sysafen.viewer.R;
import com.sysafen.viewer.screen.ItemClickListener;

import java.util.List;

public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.ViewHolder> {
    private List<SkuDetails> arrSkuDetail;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Positions whose check mark is shown; a position listed more than once just sets the same
     * visibility again.
     */
    private List<Integer> arrCheck;

    public PremiumAdapter(List<SkuDetails> arrSkuDetail, Context context, ItemClickListener itemClickListener, List<Integer> arrCheck) {
        this.arrSkuDetail = arrSkuDetail;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.arrCheck = arrCheck;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTime.setText(arrSkuDetail.get(position).getDescription());
        // The suffix is picked by exact sku id match; for example, sku "6_month" priced "$9.99"
        // becomes "$9.99 (/6 " plus the R.string.months text plus ")". Any other id leaves tvPrice
        // as it was.
        if (arrSkuDetail.get(position).getSku().equals("1_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/1 " + context.getString(R.string.month) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("6_month")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/6 " + context.getString(R.string.months) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("1_year")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (/1 " + context.getString(R.string.year) + ")");
        } else if (arrSkuDetail.get(position).getSku().equals("lifetime")) {
            holder.tvPrice.setText(arrSkuDetail.get(position).getPrice() + " (" + context.getString(R.string.forever) + ")");
        }

        // Each Integer is unboxed for the comparison, so a null entry throws NullPointerException.
        // The check is made visible when the position appears anywhere in the list.
        for (Integer i : arrCheck) {
            if (i == position) {
                holder.imgCheckPremium.setVisibility(View.VISIBLE);
            }
        }

        // Tier colors: "lifetime" gets gold, "1_month" gets bronze, and every other id, including
        // "6_month", "1_year" and unknown ids, gets silver.
        if (arrSkuDetail.get(position).getSku().equals("lifetime")) {
            holder.imgBron.setImageResource(R.drawable.ic_gold);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gold));
        } else if (!arrSkuDetail.get(position).getSku().equals("1_month")) {
            holder.imgBron.setImageResource((R.drawable.ic_silver));
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.silver));
        } else {
            holder.imgBron.setImageResource(R.drawable.ic_bronze);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bronze));
        }

    }

    @Override
    public int getItemCount() {
        return arrSkuDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice, tvTime;
        ImageView imgCheckPremium, imgBron;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            imgCheckPremium = (ImageView) itemView.findViewById(R.id.imgCheck);
            imgBron = (ImageView) itemView.findViewById(R.id.imgBronze);
            // The listener is set once per ViewHolder, not on each bind, so it reads the position
            // at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects the item's current place and returns
                    // RecyclerView.NO_POSITION (-1) if the item was removed and layout has not run
                    // yet.
                    itemClickListener.onClickItem(getAdapterPosition());
                }
            });
        }
    }
}
