/*
 * Shows a grid of images that the user marks and unmarks by tapping. The picked flag lives in each
 * ImagePick item. A tap flips the flag, updates the row's radio button and overlay at once, and
 * then reports the position through OnClick.click. onBindViewHolder draws both states from the
 * same flag, which keeps recycled rows in step with the data.
 */
package com.wellelor.modul.safebox.hile.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.hile.ImagePick;
import com.wellelor.modul.safebox.hile.OnClick;

import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller by reference, so the picked flags set here are visible to the caller
     * through its own list.
     */
    private List<ImagePick> arrImagePick;
    private OnClick onClick;


    public ImagePickerAdapter(Context context, List<ImagePick> arrImagePick, OnClick onClick) {
        this.context = context;
        this.arrImagePick = arrImagePick;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_pick, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Glide.with(context).load(arrImagePick.get(i).getPath()).into(viewHolder.imgAvatar);
        // Both branches are needed because a recycled holder may still show the previous item's
        // checked state and overlay.
        if (arrImagePick.get(i).isPicked()) {
            viewHolder.cbPicked.setChecked(true);
            viewHolder.flPicked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cbPicked.setChecked(false);
            viewHolder.flPicked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrImagePick.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        RadioButton cbPicked;
        FrameLayout flPicked;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_item_image);
            flPicked = itemView.findViewById(R.id.item_picked);
            cbPicked = itemView.findViewById(R.id.cb_picked);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's views are changed directly rather than through a notify call, so
                    // the model flag and the views must be flipped together to stay consistent on
                    // rebind.
                    if (arrImagePick.get(getPosition()).isPicked()) {
                        cbPicked.setChecked(false);
                        flPicked.setVisibility(View.GONE);
                        arrImagePick.get(getPosition()).setPicked(false);
                    } else {
                        cbPicked.setChecked(true);
                        flPicked.setVisibility(View.VISIBLE);
                        arrImagePick.get(getPosition()).setPicked(true);
                    }
                    // The callback gets only the position, after the flag is already flipped, so
                    // it reads the new state from the list.
                    onClick.click(getPosition());
                }
            });
        }
    }
}
