/*
 * Binds a list of Video items to RecyclerView rows built from item_video. Each row shows the
 * item's name and a thumbnail that Glide loads from getUrlImage(). Tapping a row's LinearLayout
 * opens PlayVideoActivity with that item's getUrlMain() in the "path_video" extra. The adapter
 * holds the caller's list by reference and reads it on every bind, count and click, so changes to
 * that list must be reported to the adapter.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.Video;
import com.sysafen.viewer.screen.activity_music.PlayVideoActivity;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context context;
    private List<Video> arrVideo;

    public VideoAdapter(Context context, List<Video> arrVideo) {
        this.context = context;
        this.arrVideo = arrVideo;
    }

    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row its layout params from
        // the RecyclerView, while the RecyclerView itself does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.ViewHolder holder, int position) {
        Video video = arrVideo.get(position);
        Glide.with(context).load(video.getUrlImage()).into(holder.imgVideoThumbnail);
        holder.tvNameVideo.setText(video.getName());
    }

    @Override
    public int getItemCount() {
        return arrVideo.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvNameVideo;
        ImageView imgVideoThumbnail;
        LinearLayout llItemVideo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameVideo = itemView.findViewById(R.id.tv_name_video);
            imgVideoThumbnail = itemView.findViewById(R.id.img_video);
            llItemVideo = itemView.findViewById(R.id.ll_item_video);

            // The position is read when the click happens rather than when the holder is built,
            // because holders are recycled across rows. A holder first bound to row 4 and later to
            // row 9 opens row 9's video.
            llItemVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("path_video", arrVideo.get(getPosition()).getUrlMain());
                    context.startActivity(intent);
                }
            });
        }
    }
}
