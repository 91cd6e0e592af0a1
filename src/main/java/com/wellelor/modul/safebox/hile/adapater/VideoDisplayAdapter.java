/*
 * Shows videos for picking as thumbnails with names, and keeps each one's picked state on its
 * VideoPick item in the list given to the constructor. A tap flips that state and the row's
 * overlay and radio button, then reports the row's position to OnClick.
 */
package com.wellelor.modul.safebox.hile.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.hile.OnClick;
import com.wellelor.modul.safebox.hile.VideoPick;

import java.util.List;

public class VideoDisplayAdapter extends RecyclerView.Adapter<VideoDisplayAdapter.ViewHolder> {

    private Context context;
    private OnClick onClick;
    /**
     * Held by reference, so toggles write straight into the caller's VideoPick objects.
     */
    private List<VideoPick> arrVideo;

    public VideoDisplayAdapter(Context context, List<VideoPick> arrImage, OnClick onClick) {
        this.context = context;
        this.arrVideo = arrImage;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_pick, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(arrVideo.get(position).getUrlImage()).into(holder.imgAvatar);
        holder.tvName.setText(arrVideo.get(position).getName());
        // Both states are set explicitly because recycled holders keep the overlay and radio state
        // of the row they showed before.
        if (arrVideo.get(position).isChecked()) {
            holder.flPicked.setVisibility(View.VISIBLE);
            holder.cbPicked.setChecked(true);
        } else {
            holder.flPicked.setVisibility(View.GONE);
            holder.cbPicked.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return arrVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        RadioButton cbPicked;
        FrameLayout flPicked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_video);
            tvName = itemView.findViewById(R.id.tv_name_video);
            cbPicked = itemView.findViewById(R.id.cb_picked);
            flPicked = itemView.findViewById(R.id.fl_picked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates the model and this holder's views directly instead of calling
                    // notifyItemChanged, so the row flips without being rebound.
                    if (arrVideo.get(getPosition()).isChecked()) {
                        arrVideo.get(getPosition()).setChecked(false);
                        flPicked.setVisibility(View.GONE);
                        cbPicked.setChecked(false);
                    } else {
                        arrVideo.get(getPosition()).setChecked(true);
                        flPicked.setVisibility(View.VISIBLE);
                        cbPicked.setChecked(true);
                    }
                    // Runs after the toggle, so the listener sees the item's new checked state.
                    onClick.click(getPosition());
                }
            });
        }
    }
}
