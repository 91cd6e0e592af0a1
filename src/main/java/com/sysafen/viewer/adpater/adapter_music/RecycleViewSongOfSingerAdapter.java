/*
 * Lists a singer's songs with title, artist and a round cover, and highlights the selected song.
 * Selection is a flag on each Song in the caller's list: a tap clears all flags, sets the tapped
 * one and passes its position to EventClick. onBindViewHolder turns the flag into blue or black
 * title text, using fixed platform colours rather than app colour resources.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.model.model_music.Song;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecycleViewSongOfSingerAdapter extends RecyclerView.Adapter<RecycleViewSongOfSingerAdapter.ViewHolder> {
    private Context context;
    private List<Song> arrSong;
    private EventClick eventClick;

    /**
     * The list is kept by reference, so the caller sees the selection flags that this adapter
     * changes.
     */
    public RecycleViewSongOfSingerAdapter(Context context, List<Song> arrSong, EventClick eventClick) {
        this.context = context;
        this.arrSong = arrSong;
        this.eventClick = eventClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_of_singer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Provisional colour; it is replaced on bind for the real position.
        if (arrSong.get(viewType).isSelect()) {
            viewHolder.tvNameSong.setTextColor(Color.BLUE);
        } else {
            viewHolder.tvNameSong.setTextColor(Color.BLACK);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNameSong.setText(arrSong.get(position).getNameSong());
        holder.tvNameSinger.setText(arrSong.get(position).getSinger());
        // When the song image cannot be loaded, the app icon is shown in the round view.
        Glide.with(context).load(arrSong.get(position).getImgSong()).error(R.drawable.icon_app).into(holder.circleImageView);
        // The colour is set in both branches because a recycled holder would otherwise keep the
        // blue from an earlier selected song.
        if (arrSong.get(position).isSelect()) {
            holder.tvNameSong.setTextColor(Color.BLUE);
        } else {
            holder.tvNameSong.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    /**
     * Clears every selected flag so that only the next tapped song ends up marked.
     */
    private void clearFocus(){
        for (int i = 0; i < arrSong.size(); i++) {
            arrSong.get(i).setSelect(false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameSong, tvNameSinger;
        CircleImageView circleImageView;
        LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // container is looked up but given no listener; the click is handled on the whole item
            // view instead.
            container = itemView.findViewById(R.id.container);
            tvNameSinger = itemView.findViewById(R.id.tv_name_singer);
            tvNameSong = itemView.findViewById(R.id.tv_name_song);
            circleImageView = itemView.findViewById(R.id.cim_avata);

            // The position is read at click time, so a recycled holder reports the song it
            // currently shows; the adapter itself calls no notify method, so the highlight updates
            // on rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    arrSong.get(getPosition()).setSelect(true);
                    eventClick.onClick(getPosition());
                }
            });
        }
    }
}
