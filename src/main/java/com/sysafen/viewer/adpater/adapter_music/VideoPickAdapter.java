/*
 * Shows a list of VideoPrivate items as picker rows and, on a tap, returns the chosen video to the
 * Activity that opened the picker. Rows reuse the item_video layout, filled with the item's name
 * and a Glide image loaded from getPathRoot(). A tap builds a result Intent that carries the path
 * twice, as the "path" extra and as the Intent data, plus "style" set to "video". It then sets
 * RESULT_OK and finishes the given Activity, so the caller receives the Intent in its result
 * callback.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.VideoPrivate;

import java.util.List;

public class VideoPickAdapter extends RecyclerView.Adapter<VideoPickAdapter.ViewHolder> {
    private Context context;
    private List<VideoPrivate> arrVideo;
    /**
     * This Activity has its result set and is finished on a tap; context is used only for
     * inflation and Glide.
     */
    private Activity activity;

    public VideoPickAdapter(Context context, List<VideoPrivate> arrVideo, Activity activity) {
        this.context = context;
        this.arrVideo = arrVideo;
        this.activity = activity;
    }

    @NonNull
    @Override
    public VideoPickAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoPickAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPickAdapter.ViewHolder holder, int position) {
        holder.tvName.setText(arrVideo.get(position).getName());
        Glide.with(context).load(arrVideo.get(position).getPathRoot()).into(holder.imgAvatar);
    }

    @Override
    public int getItemCount() {
        return arrVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_video);
            tvName = itemView.findViewById(R.id.tv_name_video);

            // The whole row is clickable here. getPosition() is read on each click so that a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("path", arrVideo.get(getPosition()).getPathRoot());
                    intent.putExtra("style", "video");
                    intent.setData(Uri.parse(arrVideo.get(getPosition()).getPathRoot()));
                    // These flags ask the system to pass read and write access for the data URI on
                    // to the component that receives the result.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }
}
