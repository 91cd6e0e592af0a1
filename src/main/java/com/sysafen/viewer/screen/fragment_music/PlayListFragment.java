/*
 * Shows the saved playlists, which are rows of a SQLite table named ListSong, in a vertical
 * RecyclerView, and keeps that table and the on-screen list in step. The add button opens a naming
 * dialog that inserts an empty playlist and then starts AddSongActivity. When that activity
 * returns, or an UPDATE_PLAYLIST broadcast arrives, the list is reloaded through the static
 * getListSong. Reloading also deletes any playlist whose song total is still zero. The adapter
 * reports deletes and renames back through onClick(int) and clickEditName, which change the
 * database row first and then the matching list item.
 */
package com.sysafen.viewer.screen.fragment_music;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewListSongAdapter;
import com.sysafen.viewer.callback.EditNameList;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.ListSong;
import com.sysafen.viewer.screen.activity_music.AddSongActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayListFragment extends Fragment implements View.OnClickListener , EventClick, EditNameList {
    private View view;
    private ImageView imgAdd;
    /**
     * Static so that the static getListSong can reach it; it is assigned anew in every
     * onCreateView, so calling getListSong before any view has been created fails on a null
     * database.
     */
    public static Database database;
    private List<ListSong> arrListSong = new ArrayList<>();
    private RecyclerView rcvListSong;
    private String nameList;
    /**
     * Holds the R.string.Song text in a static field so that the static getListSong can build the
     * zero-songs marker without a Context.
     */
    private static String name;
    private RecycleViewListSongAdapter adapter;
    private UpdateListSong updateListSong;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play_list,container,false);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        rcvListSong = (RecyclerView) view.findViewById(R.id.rcv_play_list);
        name = getString(R.string.Song);

        imgAdd.setOnClickListener(this);

        // Opens Data.db at version 1 and makes sure the table exists; its columns are id,
        // name_list and total_song, and getListSong reads them by index 0, 1 and 2 in that order.
        database = new Database(getActivity(),"Data.db",null,1);
        database.queryData("CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))");

        arrListSong  = getListSong();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvListSong.setLayoutManager(layoutManager);

        // The fragment is passed both as the EventClick and as the EditNameList, so row deletes
        // arrive in onClick(int) and renames arrive in clickEditName.
        adapter = new RecycleViewListSongAdapter(arrListSong,getActivity(),this,this);
        rcvListSong.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_PLAYLIST");
        updateListSong = new UpdateListSong();
        // Registered on the activity each time the view is created; onDestroyView unregisters it,
        // so each registration has exactly one matching removal.
        getActivity().registerReceiver(updateListSong,intentFilter);

        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateListSong != null) {
            // Nulling the field after unregistering stops a second onDestroyView from
            // unregistering the same receiver again.
            getActivity().unregisterReceiver(updateListSong);
            updateListSong = null;
        }
    }

    /**
     * With an empty table, moveToFirst fails and isAfterLast is already true, so the loop is
     * skipped and an empty list is returned.
     */
    public static List<ListSong> getListSong(){
        List<ListSong> listSongs = new ArrayList<>();
        Cursor cursor = database.getData("SELECT*FROM ListSong");
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false){
            ListSong listSong = new ListSong();
            listSong.setiD(cursor.getString(0));
            listSong.setNameList(cursor.getString(1));
            listSong.setTotalSong(cursor.getString(2));

            // Playlists left without songs are removed
            if(cursor.getString(2).equals("0 "+name)){
                // The row is removed from the database and left out of the result, so a playlist
                // made in showDialog disappears on the next reload if AddSongActivity added no
                // songs to it.
                database.deleteListSong(listSong);
            }else {
                listSongs.add(listSong);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return  listSongs;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_add:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        dialog.show();

        EditText editText = (EditText) dialog.findViewById(R.id.edt_name_lis_song_dialog);
        TextView tvcancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvOke = (TextView) dialog.findViewById(R.id.tv_oke);

        editText.setFocusable(true);
        editText.requestFocus();

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tvOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameList = editText.getText().toString();
                // Creating the table again here makes sure the insert has a table to write into.
                database.queryData("CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))");
                // The new playlist starts with the same "0 " plus Song total that getListSong
                // treats as empty, so it is kept only if its total is later changed.
                database.inserListSong(new ListSong(nameList,"0 "+getString(R.string.Song)));
                dialog.cancel();

                Intent intent = new Intent(getActivity(), AddSongActivity.class);
                // The extra carries the number of playlists shown before the new one, for example
                // 3 when three are listed.
                intent.putExtra("potision",arrListSong.size());
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for every result, whatever the request or result code; only request
        // 100 with RESULT_OK also builds a fresh adapter.
        arrListSong.clear();
        arrListSong.addAll(getListSong());
        adapter.notifyDataSetChanged();
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            adapter = new RecycleViewListSongAdapter(arrListSong,getActivity(),this,this);
            rcvListSong.setAdapter(adapter);

        }

    }

    @Override
    public void onClick(int potision) {
        // The row is looked up before it is removed from the list; its songs are in a table named
        // "list" plus the id, so id "5" gives "list5".
        database.deleteListSong(arrListSong.get(potision));
        database.deleteSongsOfList("list" + arrListSong.get(potision).getiD());
        arrListSong.remove(potision);
        // notifyItemRemoved shifts the rows below the removed one without rebinding the whole
        // list.
        adapter.notifyItemRemoved(potision);
    }

    @Override
    public void clickEditName(String name, String id, int potision) {
        // The database is updated first and then the list item, so the row shown after
        // notifyItemChanged matches the stored name.
        database.updateNamePlayList(name,id);
        arrListSong.get(potision).setNameList(name);

        adapter.notifyItemChanged(potision);
    }

    private class UpdateListSong extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            arrListSong.clear();
            // getListSong returns a new list, so the field is reassigned and a new adapter is
            // built on that list instead of notifying the old adapter.
            arrListSong = getListSong();
            adapter = new RecycleViewListSongAdapter(arrListSong,getActivity(),PlayListFragment.this,PlayListFragment.this);
            rcvListSong.setAdapter(adapter);
        }
    }
}
