package com.wellelor.modul.safebox.hile.adapater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.hile.OnClick;
import com.wellelor.modul.safebox.modek.Song;

import java.util.List;

/**
 * Shows songs as rows with a name, a singer and a checkbox, and toggles a song's selection when
 * its row is tapped. Selection lives in the Song objects of the caller's list, which is stored by
 * reference. Because of that, the caller sees each change without any copying. After every toggle,
 * the OnClick listener receives the row's position.
 */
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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvName.setText(arrSong.get(position).getNameSong());
        holder.tvSinger.setText(arrSong.get(position).getSinger());

        // Holders are recycled, so both branches must set the colour and the checkbox. Otherwise a
        // reused row would keep the previous song's look.
        if (arrSong.get(position).isSelect()){
            holder.tvName.setTextColor(context.getResources().getColor(R.color.my_blue));
            holder.cbPicked.setChecked(true);
        }else{
            holder.tvName.setTextColor(context.getResources().getColor(R.color.grey));
            holder.cbPicked.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        CheckBox cbPicked;
        TextView tvName;
        TextView tvSinger;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name_song);
            tvSinger = itemView.findViewById(R.id.tv_singer);
            cbPicked = itemView.findViewById(R.id.cb_song);

            // Flips isSelect and updates the checkbox and colour in place, without a rebind. For
            // example, tapping an unselected song at position 2 marks it selected, turns its name
            // blue and then calls click(2).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrSong.get(getPosition()).isSelect()){
                        arrSong.get(getPosition()).setSelect(false);
                        cbPicked.setChecked(false);
                        tvName.setTextColor(context.getResources().getColor(R.color.grey));
                    }else{
                        arrSong.get(getPosition()).setSelect(true);
                        cbPicked.setChecked(true);
                        tvName.setTextColor(context.getResources().getColor(R.color.my_blue));
                    }

                    // Called after the toggle, so the listener already reads the new selection
                    // state.
                    onClick.click(getPosition());
                }
            });


        }
    }
}
