/*
 * Lists playlists with their name and song count in a RecyclerView. A tap opens
 * DetailListSongActivity with the playlist id and name, and each row's popup menu offers rename
 * and delete. Neither action changes the list here: rename goes through the EditNameList callback
 * and delete through EventClick, each given the adapter position. The owner of the list must
 * update the data and notify the adapter.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.EditNameList;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.model.model_music.ListSong;
import com.sysafen.viewer.screen.activity_music.DetailListSongActivity;

import java.util.List;

public class RecycleViewListSongAdapter extends RecyclerView.Adapter<RecycleViewListSongAdapter.ViewHolder> {
    private List<ListSong> arrListSong;
    private Context context;
    /**
     * Receives the adapter position of a playlist once the user confirms its deletion.
     */
    private EventClick eventClick;
    /**
     * Receives the new name, the playlist id and the position once a rename is confirmed.
     */
    private EditNameList click;

    public RecycleViewListSongAdapter(List<ListSong> arrListSong, Context context, EventClick eventClick, EditNameList click) {
        this.arrListSong = arrListSong;
        this.context = context;
        this.eventClick = eventClick;
        this.click = click;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_song, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNameList.setText(arrListSong.get(position).getNameList());
        holder.tvTotalList.setText(arrListSong.get(position).getTotalSong());
    }

    @Override
    public int getItemCount() {
        return arrListSong.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameList, tvTotalList;
        ImageView imgMenu;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameList = itemView.findViewById(R.id.tv_name_list);
            tvTotalList = itemView.findViewById(R.id.tv_total_list);
            imgMenu = itemView.findViewById(R.id.img_menu);
            // Listeners are set once per holder, and getPosition resolves the current row at click
            // time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailListSongActivity.class);
                    // The id and name are read from the backing list at click time; the extra keys
                    // must match what DetailListSongActivity reads.
                    intent.putExtra("id_list", arrListSong.get(getPosition()).getiD());
                    intent.putExtra("name_list", arrListSong.get(getPosition()).getNameList());
                    context.startActivity(intent);
                }
            });
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu menu = new PopupMenu(context, imgMenu);
                    menu.getMenuInflater().inflate(R.menu.edit_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.mn_delete:
                                    // The menu passes a position rather than the ListSong, so each
                                    // dialog looks the item up again and relies on the list not
                                    // changing while it is open.
                                    showDialog(getPosition());
                                    break;
                                case R.id.mn_edit:
                                    showDialogEdit(getPosition());
                                    break;
                            }
                            // Returning false leaves the menu click unconsumed; the chosen dialog
                            // is already shown.
                            return false;
                        }
                    });
                    menu.show();
                }
            });
        }
    }

    /**
     * Opens a rename dialog prefilled with the playlist's current name.
     */
    public void showDialogEdit(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_playlist);
        dialog.show();
        final EditText edtName = dialog.findViewById(R.id.edt_name_lis_song_dialog);
        TextView tvOke = dialog.findViewById(R.id.tv_oke);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        edtName.setText(arrListSong.get(position).getNameList());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        tvOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback fires only when the text differs from the current name; pressing OK
                // with an unchanged name does nothing and leaves the dialog open. The comparison
                // is exact, so a change in case or whitespace alone counts as a rename.
                if (!edtName.getText().toString().equals(arrListSong.get(position).getNameList())) {
                    click.clickEditName(edtName.getText().toString(), arrListSong.get(position).getiD(), position);
                    dialog.cancel();
                }

            }
        });

    }

    /**
     * Shows a delete confirmation naming the playlist; removing it is left to the EventClick
     * receiver.
     */
    private void showDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_delete_dialog);
        dialog.show();
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnOke = dialog.findViewById(R.id.btn_oke);
        TextView tvNameList = dialog.findViewById(R.id.tv_name_list);
        tvNameList.setText(arrListSong.get(position).getNameList());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        btnOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the position captured when the menu was used and runs before
                // the dialog closes.
                eventClick.onClick(position);
                dialog.cancel();
            }
        });
    }

}
