/*
 * Shows albums in a RecyclerView with their name and cover image, and opens SongOfAlbumActivity
 * for the tapped album. The tap reads the album id and image from the same list the rows were
 * bound from. If that list changes, the adapter must be notified so taps do not resolve to the
 * wrong album.
 */
package com.sysafen.viewer.adpater.adapter_music;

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
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.Album;
import com.sysafen.viewer.screen.activity_music.SongOfAlbumActivity;

import java.util.List;

public class RecycleViewAlbumAdapter extends RecyclerView.Adapter<RecycleViewAlbumAdapter.ViewHolder> {
    private List<Album> arrAlbum;
    private Context context;

    public RecycleViewAlbumAdapter(List<Album> arrAlbum, Context context) {
        this.arrAlbum = arrAlbum;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_album_library,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNameAlbum.setText(arrAlbum.get(position).getNameAlbum());
        // When the cover cannot be loaded, Glide shows the app icon in its place.
        Glide.with(context).load(arrAlbum.get(position).getImage()).error(R.drawable.icon_app).into(holder.imgAvataAlabum);
    }

    @Override
    public int getItemCount() {
        return arrAlbum.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvNameAlbum;
        ImageView imgAvataAlabum;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameAlbum=itemView.findViewById(R.id.tv_name_album);
            imgAvataAlabum=itemView.findViewById(R.id.img_avata_album);
            // The listener is set once per holder and resolves the album with getPosition at click
            // time, so a recycled holder opens the album it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both extras come from the album at the holder's current position;
                    // concatenating the image with an empty string means it is always sent as a
                    // String extra, whatever type getImage returns.
                    Intent intent=new Intent(context, SongOfAlbumActivity.class);
                    //put album id to get its songs
                    intent.putExtra("idAlbum", arrAlbum.get(getPosition()).getiD());
                    //put image avata to details the song
                    intent.putExtra("image",""+arrAlbum.get(getPosition()).getImage());
                    context.startActivity(intent);
                }
            });
        }
    }

}
