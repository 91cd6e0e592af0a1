/*
 * Lists songs with their name and singer and lets the user toggle each one as selected, keeping
 * the choice in each Song's select flag. A tap flips the flag, updates the checkbox and the name
 * colour at once, and then reports the position through the OnClick callback so the caller can
 * react. onBindViewHolder redraws both the checkbox and the colour from the flag, which is how a
 * row keeps its state when it is scrolled away and back.
 */
package com.sysafen.viewer.adpater.adapter_music.hide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.model.model_music.Song;

import java.util.List;

public class AudioPickerAdapter extends RecyclerView.Adapter<AudioPickerAdapter.ViewHolder> {
    private Context context;
    private List<Song> arrSong;
    private Activity activity;
    private OnClick onClick;

    public AudioPickerAdapter(Context context, List<Song> arrSong, Activity activity, OnClick onClick) {
        this.context = context;
        this.arrSong = arrSong;
        this.activity = activity;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(arrSong.get(position).getNameSong());
        holder.tvSinger.setText(arrSong.get(position).getSinger());
        // Both branches set the colour and the checkbox because holders are reused. For example,
        // if row 3 was selected and its holder is rebound to unselected row 10, the else branch
        // resets it to grey and unchecked.
        if (arrSong.get(position).isSelect()) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.my_blue));
            holder.cbPicked.setChecked(true);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.grey));
            holder.cbPicked.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvSinger;
        CheckBox cbPicked;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_song);
            tvSinger = itemView.findViewById(R.id.tv_singer);
            cbPicked = itemView.findViewById(R.id.cb_song);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model flag changes along with the views so that a later rebind shows the
                    // same state. The position is read at tap time rather than captured when the
                    // holder is created, because one holder is bound to different rows over time.
                    if (arrSong.get(getPosition()).isSelect()) {
                        arrSong.get(getPosition()).setSelect(false);
                        cbPicked.setChecked(false);
                        tvName.setTextColor(context.getResources().getColor(R.color.grey));
                    } else {
                        arrSong.get(getPosition()).setSelect(true);
                        cbPicked.setChecked(true);
                        tvName.setTextColor(context.getResources().getColor(R.color.my_blue));
                    }
                    onClick.click(getPosition());
                }
            });
        }
    }
}
