/*
 * Lists the songs of an album by title and artist and highlights the selected one in blue.
 * Selection is kept as a flag on each Song in the caller's list: a tap clears every flag, sets the
 * tapped song's flag and passes its position to EventClick. Binding reads that flag to choose the
 * title colour, so the highlight shows once rows are bound again.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.model.model_music.Song;

import java.util.List;

public class RecycleViewSongOfAlbumAdapter extends RecyclerView.Adapter<RecycleViewSongOfAlbumAdapter.ViewHolder> {
    private Context context;
    private List<Song> arrSong;
    private EventClick eventClick;

    /**
     * The list is kept by reference, so the selection flags set here are visible to the caller
     * that owns the list.
     */
    public RecycleViewSongOfAlbumAdapter(Context context, List<Song> arrSong, EventClick eventClick) {
        this.context = context;
        this.arrSong = arrSong;
        this.eventClick = eventClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_of_album, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Provisional colour only; onBindViewHolder sets the colour again for the row's actual
        // position.
        if (arrSong.get(viewType).isSelect()) {
            viewHolder.tvNameSong.setTextColor(context.getResources().getColor(R.color.my_blue)); //blue
        } else {
            viewHolder.tvNameSong.setTextColor(context.getResources().getColor(R.color.grey));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNameSong.setText(arrSong.get(position).getNameSong());
        holder.tvNameSinger.setText(arrSong.get(position).getSinger());
        // Both colours are set explicitly because a recycled holder keeps whatever colour it had
        // before.
        if (arrSong.get(position).isSelect()) {
            holder.tvNameSong.setTextColor(context.getResources().getColor(R.color.my_blue)); //blue
        } else {
            holder.tvNameSong.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    /**
     * Leaves every song unselected so that the next tap can mark exactly one.
     */
    private void clearFocus() {
        for (int i = 0; i < arrSong.size(); i++) {
            arrSong.get(i).setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameSong, tvNameSinger;
        LinearLayout llItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameSinger = itemView.findViewById(R.id.tv_name_singer);
            tvNameSong = itemView.findViewById(R.id.tv_name_song);
            llItem = itemView.findViewById(R.id.ll_item);

            // The whole row is clickable here, unlike ll_item, which is looked up but given no
            // listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not call notify methods, so updating the highlight depends
                    // on the EventClick receiver or a later rebind.
                    clearFocus();
                    arrSong.get(getPosition()).setSelect(true);
                    eventClick.onClick(getPosition());
                }
            });
        }
    }
}
