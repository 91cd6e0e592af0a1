/*
 * Shows a list of albums as rows with a cover image and a name, and turns a tap on a row into a
 * request to open the audio picker for that album. The adapter reads the caller's list directly,
 * inflates one item layout per holder, and fills in the image and name in onBindViewHolder. The
 * click listener is set once per holder and looks up the album by the holder's position at tap
 * time. It then starts PickAudioActivity through the host activity with the album id as the
 * "id_album" extra and request code 300, so the result comes back to that activity's
 * onActivityResult.
 */
package com.sysafen.viewer.adpater.adapter_music.hide;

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
import com.sysafen.viewer.model.model_music.Album;
import com.sysafen.viewer.screen.activity_music.PickAudioActivity;

import java.util.List;

public class AlbumDisplayAdapter extends RecyclerView.Adapter<AlbumDisplayAdapter.ViewHolder> {
    private Context context;
    private List<Album> arrAlbum;
    /**
     * The picker is started through this activity so that the result is delivered to it, not to
     * this adapter.
     */
    private Activity activity;

    public AlbumDisplayAdapter(Context context, List<Album> arrAlbum, Activity activity) {
        this.context = context;
        this.arrAlbum = arrAlbum;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(arrAlbum.get(position).getImage()).into(holder.imgAvatar);
        holder.tvName.setText(arrAlbum.get(position).getNameAlbum());
    }

    @Override
    public int getItemCount() {
        return arrAlbum.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avata_album);
            tvName = itemView.findViewById(R.id.tv_name_album);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PickAudioActivity.class);
                    intent.putExtra("id_album", arrAlbum.get(getPosition()).getiD());
                    activity.startActivityForResult(intent, 300);
                }
            });
        }
    }
}
