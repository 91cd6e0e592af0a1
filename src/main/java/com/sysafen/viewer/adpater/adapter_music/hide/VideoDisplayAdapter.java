/*
 * Lists videos with a thumbnail and a name and lets the user toggle each one as chosen, storing
 * the choice in each VideoPick's checked flag. Tapping a row flips the flag, shows or hides the
 * overlay frame, sets the checkbox, and then reports the position through OnClick.
 * onBindViewHolder rebuilds the overlay and the checkbox from the flag, so scrolling a row away
 * and back keeps what the user chose.
 */
package com.sysafen.viewer.adpater.adapter_music.hide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.model.model_music.hide.VideoPick;

import java.util.List;

public class VideoDisplayAdapter extends RecyclerView.Adapter<VideoDisplayAdapter.ViewHolder> {
    private Context context;
    private List<VideoPick> arrVideo;
    private OnClick onClick;

    public VideoDisplayAdapter(Context context, List<VideoPick> arrVideo, OnClick onClick) {
        this.context = context;
        this.arrVideo = arrVideo;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_pick, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(arrVideo.get(position).getUrlImage()).into(holder.imgAvatar);
        holder.tvName.setText(arrVideo.get(position).getName());
        // For example, if video 0 is checked and its holder is reused for unchecked video 12, the
        // else branch hides the overlay and clears the box. Without that branch the new row would
        // look chosen.
        if (arrVideo.get(position).isChecked()){
            holder.flPicked.setVisibility(View.VISIBLE);
            holder.cbPicked.setChecked(true);
        }else {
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
        CheckBox cbPicked;
        FrameLayout flPicked;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_video);
            tvName = itemView.findViewById(R.id.tv_name_video);
            cbPicked = itemView.findViewById(R.id.cb_picked);
            flPicked = itemView.findViewById(R.id.fl_picked);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, since the same holder
                    // serves different videos as the list scrolls. The callback runs last so the
                    // caller reads the updated flag.
                    if (arrVideo.get(getPosition()).isChecked()){
                        arrVideo.get(getPosition()).setChecked(false);
                        flPicked.setVisibility(View.GONE);
                        cbPicked.setChecked(false);
                    }else {
                        arrVideo.get(getPosition()).setChecked(true);
                        flPicked.setVisibility(View.VISIBLE);
                        cbPicked.setChecked(true);
                    }
                    onClick.click(getPosition());
                }
            });
        }
    }
}
