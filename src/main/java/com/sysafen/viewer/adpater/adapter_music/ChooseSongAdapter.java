/*
 * Backs a list of songs, each row with a check box, and stores each song's chosen flag on the Song
 * objects of the list it was given. The caller reads the selection from that same list. getView
 * inflates a new row on every call, colouring the name blue when the song is chosen and grey
 * otherwise. A tap on the row layout flips the check box, the flag and the colour together.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.Song;

import java.util.List;

public class ChooseSongAdapter extends BaseAdapter {
    private List<Song> arrSong;
    private Context context;

    public ChooseSongAdapter(List<Song> arrSong, Context context) {
        this.arrSong = arrSong;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrSong.size();

    }

    @Override
    public Object getItem(int i) {
        return arrSong.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated each time. Every row's checked
        // state and colour therefore come from the song's flag.
        view = LayoutInflater.from(context).inflate(R.layout.item_choose_song, viewGroup, false);
        final TextView tvName = (TextView) view.findViewById(R.id.tv_name_song);
        TextView tvSinger = (TextView) view.findViewById(R.id.tv_singer);
        LinearLayout llChoose = (LinearLayout) view.findViewById(R.id.ll_choose);
        final CheckBox cbSong = (CheckBox) view.findViewById(R.id.cb_song);
        if (arrSong.get(position).getIsChoose()) {
            cbSong.setChecked(true);
            tvName.setTextColor(context.getResources().getColor(R.color.my_blue));
        } else {
            cbSong.setChecked(false);
            tvName.setTextColor(context.getResources().getColor(R.color.grey));
        }
        Song song = arrSong.get(position);

        tvName.setText(song.getNameSong());
        tvSinger.setText(song.getSinger());
        // The listener captures this row's check box, name view and final position. A tap always
        // changes the song the row was built for.
        llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap sets the opposite of what the box shows on the box, the model and the
                // name colour, so the three stay in step.
                if (cbSong.isChecked() == false) {
                    cbSong.setChecked(true);
                    arrSong.get(position).setChoose(true);
                    tvName.setTextColor(context.getResources().getColor(R.color.my_blue));
                } else {
                    cbSong.setChecked(false);
                    arrSong.get(position).setChoose(false);
                    tvName.setTextColor(context.getResources().getColor(R.color.grey));
                }
            }
        });

        return view;
    }
}
