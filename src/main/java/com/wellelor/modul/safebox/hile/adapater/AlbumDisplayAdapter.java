package com.wellelor.modul.safebox.hile.adapater;

import android.app.Activity;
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
import com.wellelor.modul.safebox.PickAudioActivity;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.modek.Album;

import java.util.List;

/**
 * Binds Album objects to rows showing cover art and name, and opens PickAudioActivity for a tapped
 * album. The caller's list is stored by reference, not copied, so its size always drives
 * getItemCount.
 */
public class AlbumDisplayAdapter extends RecyclerView.Adapter<AlbumDisplayAdapter.ViewHolder> {

    private Context context;
    private List<Album> arrAlbum;
    private Activity activity;

    public AlbumDisplayAdapter(Context context, List<Album> arrAlbum, Activity activity) {
        this.context = context;
        this.arrAlbum = arrAlbum;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Glide loads the album image into the avatar and shows default_album_art if loading
        // fails.
        Glide.with(context)
                .load(arrAlbum.get(position).getImage())
                .error(R.drawable.default_album_art)
                .into(holder.imgAvatar);

        holder.tvName.setText(arrAlbum.get(position).getNameAlbum());
    }

    @Override
    public int getItemCount() {
        return arrAlbum.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imgAvatar;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avata_album);
            tvName = itemView.findViewById(R.id.tv_name_album);

            // The listener is attached once per holder, so it reads the holder's position at click
            // time instead of the position it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PickAudioActivity.class);
                    // The album id travels as the id_album extra. Request code 300 sends the
                    // result back to the given activity's onActivityResult.
                    intent.putExtra("id_album", arrAlbum.get(getPosition()).getiD());
                    activity.startActivityForResult(intent, 300);
                }
            });
        }
    }
}
