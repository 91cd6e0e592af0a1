/*
 * Shows a list of images that the user can mark or unmark, keeping the choice in each ImagePick's
 * picked flag. A tap flips the flag, checks or clears the checkbox, and shows or hides the overlay
 * frame at once, then passes the position to the OnClick callback. onBindViewHolder restores the
 * checkbox and the overlay from the flag every time, so a recycled holder shows the state of the
 * item it is now bound to.
 */
package com.sysafen.viewer.adpater.adapter_music.hide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.model.model_music.hide.ImagePick;

import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private Context context;
    private List<ImagePick> arrImagePick;
    private OnClick onClick;

    public ImagePickerAdapter(Context context, List<ImagePick> arrImagePick, OnClick onClick) {
        this.context = context;
        this.arrImagePick = arrImagePick;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_pick, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(arrImagePick.get(position).getPath()).into(holder.imgAvatar);
        // A picked image gets both a checked box and a visible overlay, and an unpicked one gets
        // neither. Both views are set in each branch so that a reused holder cannot carry over the
        // previous item's overlay.
        if (arrImagePick.get(position).isPicked()){
            holder.cbPicked.setChecked(true);
            holder.flPicked.setVisibility(View.VISIBLE);
        }else {
            holder.cbPicked.setChecked(false);
            holder.flPicked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrImagePick.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        CheckBox cbPicked;
        FrameLayout flPicked;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_item_image);
            flPicked = itemView.findViewById(R.id.item_picked);
            cbPicked = itemView.findViewById(R.id.cb_picked);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped together with the views, and the callback fires after
                    // both. The caller therefore sees the new picked value when it reads the item
                    // at that position.
                    if (arrImagePick.get(getPosition()).isPicked()){
                        cbPicked.setChecked(false);
                        flPicked.setVisibility(View.GONE);
                        arrImagePick.get(getPosition()).setPicked(false);
                    }else {
                        cbPicked.setChecked(true);
                        flPicked.setVisibility(View.VISIBLE);
                        arrImagePick.get(getPosition()).setPicked(true);
                    }
                    onClick.click(getPosition());
                }
            });
        }
    }
}
