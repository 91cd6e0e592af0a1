/*
 * Binds a list of videos to rows that show a thumbnail, a title and a date, and starts the player
 * when a row is tapped. The tap shares the adapter's current list through the static
 * CommonUtilities.FinalVideoList and passes the row index as the "position" extra, which play uses
 * as the index to start from. updateList swaps in a whole new list and redraws every row.
 */
package com.zaldaza.myvideo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldaza.myvideo.R;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.myvideo.model.video_l;

import java.util.ArrayList;

/**
 * Rows of ListVideoActivity. A tap plays the list as it is shown, from the tapped video.
 */
public class VideoAdapter1 extends RecyclerView.Adapter<VideoAdapter1.ViewHolder> {

    private Context context;
    /**
     * updateList replaces this list rather than copying it, and getListData hands out this same
     * object.
     */
    private ArrayList<video_l> video_list;

    public VideoAdapter1(Context context, ArrayList<video_l> video_list) {
        this.context = context;
        this.video_list = video_list;
    }

    public ArrayList<video_l> getListData() {
        return video_list;
    }

    public void updateList(ArrayList<video_l> list) {
        video_list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        video_l video = video_list.get(position);
        Glide.with(context).load(video.getPath()).into(holder.imgThumb);
        holder.tvName.setText(video.getTxt_video_name());
        holder.tvDate.setText(video.getDate());
    }

    @Override
    public int getItemCount() {
        return video_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView tvName;
        TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            tvName = itemView.findViewById(R.id.tv_video_name);
            tvDate = itemView.findViewById(R.id.tv_video_date);
            // The listener is set once per holder, and the index is read at tap time, so a
            // recycled holder sends the row it shows now.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, play.class);
                // This is assigned before the player starts, because play reads the list in
                // onCreate and closes if it is null.
                CommonUtilities.FinalVideoList = video_list;
                intent.putExtra("position", getAdapterPosition());
                context.startActivity(intent);
            });
        }
    }
}
