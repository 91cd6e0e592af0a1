/*
 * Shows each Singer from the supplied list as a row with the name, album count, song count and a
 * round avatar, and opens SongOfSingerActivity for the tapped singer. The adapter keeps the
 * caller's list reference, so the item count and row contents follow that list. onCreateViewHolder
 * inflates a row and its ViewHolder wires the click once, while onBindViewHolder fills the fields
 * for whatever position the row is showing.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.Singer;
import com.sysafen.viewer.screen.activity_music.SongOfSingerActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecycleViewSingerAdapter extends RecyclerView.Adapter<RecycleViewSingerAdapter.ViewHolder> {
    private Context context;
    /**
     * Assigned directly from the constructor argument, so later changes the caller makes to that
     * list appear once the RecyclerView is notified.
     */
    private List<Singer> arrSinger;

    public RecycleViewSingerAdapter(List<Singer> arrSinger, Context context) {
        this.arrSinger = arrSinger;
        this.context = context;
    }

    @NonNull
    @Override
    public RecycleViewSingerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_singer_library, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecycleViewSingerAdapter.ViewHolder holder, int position) {
        holder.tvNameSinger.setText(arrSinger.get(position).getName());
        // The counts are joined to fixed suffixes, so a singer with 3 albums shows "3 album"
        // whatever the count.
        holder.tvTotalAlbum.setText(arrSinger.get(position).getTotalAlbum()+" album");
        holder.tvTotalSong.setText(arrSinger.get(position).getTotalSong()+" b\u00e0i h\u00e1t");
        // Glide loads the image asynchronously into the round view; if the load fails the app icon
        // is shown instead.
        Glide.with(context).load(arrSinger.get(position).getImage()).error(R.drawable.icon_app).into(holder.cimAvataSinger);
    }

    @Override
    public int getItemCount() {
        return arrSinger.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNameSinger, tvTotalSong, tvTotalAlbum;
        private CircleImageView cimAvataSinger;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvNameSinger = itemView.findViewById(R.id.name_singer);
            tvTotalSong = itemView.findViewById(R.id.total_song);
            tvTotalAlbum = itemView.findViewById(R.id.total_album);
            cimAvataSinger = itemView.findViewById(R.id.cim_avata_singer);

            // The listener is attached once per holder, so the singer is looked up from the
            // holder's current position at click time, which keeps a recycled row pointing at the
            // singer it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SongOfSingerActivity.class);
                    // The id is sent under the key "idSinger"; whatever reads this extra must use
                    // the same key.
                    intent.putExtra("idSinger", arrSinger.get(getPosition()).getiD());
                    context.startActivity(intent);
                }
            });

        }
    }
}
