/*
 * Shows songs as rows with a name and a Glide-loaded image, and acts as a picker that returns the
 * tapped song to whoever started the hosting activity. The adapter keeps the list it is given, not
 * a copy. Each row tap builds a result Intent with the song's path and the style "audio", sets
 * RESULT_OK on the activity passed to the constructor, and finishes that activity.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.Song;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    private Context context;
    private List<Song> arrSong;
    private Activity activity;

    public AudioAdapter(Context context, List<Song> arrSong, Activity activity) {
        this.context = context;
        this.arrSong = arrSong;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_private, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(arrSong.get(position).getNameSong());
        // Glide loads whatever getImgSong returns into the avatar view, replacing any earlier load
        // on a recycled holder.
        Glide.with(context)
                .load(arrSong.get(position)
                        .getImgSong())
                .into(holder.imgAvatar);
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar_audio_private);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_audio_private);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // getPosition is read when the tap happens, so a recycled holder reports the
                    // song it is bound to now, not the one it was created for.
                    intent.putExtra("path", arrSong.get(getPosition()).getPath());
                    intent.putExtra("style", "audio");
                    // The result has to be set before finish so the caller's result callback
                    // receives the path.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }
}
