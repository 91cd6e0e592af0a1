/*
 * Shows device songs as a list that grows as the user scrolls, marks the song currently playing,
 * and passes row actions on to the host activity. onCreateView fills the static arrSong with the
 * first twenty songs whose files exist and flags the playing one by path; reaching the end adds
 * twenty more after two seconds. Adapter callbacks land here and either edit arrSong or go to the
 * activity, which is cast to four callback interfaces and must implement all of them. Two
 * broadcast receivers, registered on the activity and removed in onDestroyView, refresh the
 * selection and drop songs by path.
 */
package com.sysafen.viewer.screen.fragment_music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSongAdapter;
import com.sysafen.viewer.callback.AddToLove;
import com.sysafen.viewer.callback.AddToLove2;
import com.sysafen.viewer.callback.DeleteFavorite;
import com.sysafen.viewer.callback.DeleteFromList;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.callback.EventClick2;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.callback.UpdateData;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllSongFragment extends Fragment implements EventClick, OnClick, AddToLove,
        DeleteFavorite, DeleteFromList, UpdateData {

    /**
     * Static, so every instance shares one list and one adapter. onCreateView clears the list
     * before refilling it, so a recreated view does not duplicate songs.
     */
    public static List<Song> arrSong = new ArrayList<>();
    private List<Song> arrAllSong = new ArrayList<>();
    public static RecycleViewSongAdapter adapter;
    private RecyclerView recyclerView;
    private MediaManager mediaManager;
    private View view;
    private boolean isCroll;
    private int currentItem;
    private int totalItem;
    private int scrollOutOfItem;
    ProgressBar progressBar;
    private IntentFilter intentFilter = new IntentFilter();
    private UpdateData updateData;
    private AddToLove2 addToLove2;
    private DeleteFavorite deleteFavorite;
    private EventClick2 eventClick2;
    private UpdateFocus updateFocus;
    private UpdateArrList updateArrList;
    /**
     * Index in arrAllSong where the next page starts. It is kept apart from arrSong's size because
     * songs whose files are missing are skipped.
     */
    private int nextIndex;

    @Override
    public void callBackAddLove(int position) {
        addToLove2.callBackAddLove2(position);
    }

    @Override
    public void callBackDeleteFavorite(int position) {
        deleteFavorite.callBackDeleteFavorite(position);
    }

    @Override
    public void callBackDeleteFromList(int position) {
        // position indexes the filtered arrSong. notifyItemRemoved shifts the later rows without
        // rebinding the whole list.
        arrSong.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void callBackUpdateData(Song song, int position) {
        updateData.callBackUpdateData(song, position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each of these casts throws ClassCastException if the host activity does not implement
        // that interface.
        eventClick2 = (EventClick2) getActivity();
        addToLove2 = (AddToLove2) getActivity();
        deleteFavorite = (DeleteFavorite) getActivity();
        updateData = (UpdateData) getActivity();
        view = inflater.inflate(R.layout.fragment_all_song, container, false);
        recyclerView = view.findViewById(R.id.rcv_all_song);
        progressBar = view.findViewById(R.id.pb_add);
        mediaManager = MediaManager.getInstance(getContext());
        // The full song list comes from a new MediaManager, while checkFocus reads the shared
        // instance obtained from getInstance above.
        arrAllSong = new MediaManager(getContext()).getAllMp3Update();
        arrSong.clear();
        nextIndex = 0;
        addItem();
        checkFocus();
        adapter = new RecycleViewSongAdapter(arrSong, getContext(), this, this, this, this, "RECENTLY", this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isCroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItem = layoutManager.getChildCount();
                totalItem = layoutManager.getItemCount();
                scrollOutOfItem = layoutManager.findFirstVisibleItemPosition();
                if ((isCroll) && (currentItem + scrollOutOfItem == totalItem)) {
                    isCroll = false;
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addItem();
                            // Runs again so that newly appended songs also get the right selection
                            // flag before the refresh.
                            checkFocus();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        });

        updateFocus = new UpdateFocus();
        updateArrList = new UpdateArrList();
        // This local filter carries UPDATE_SONG, separate from the field filter that carries
        // ACTION_FOCUS, so each receiver gets only its own action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_SONG");
        this.intentFilter.addAction("ACTION_FOCUS");
        ContextCompat.registerReceiver(getActivity(), updateFocus, this.intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), updateArrList, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers were registered on the activity, so they are removed from that same
        // context.
        getActivity().unregisterReceiver(updateFocus);
        getActivity().unregisterReceiver(updateArrList);
    }


    private void addItem() {
        // For example, if nextIndex is 0 and three of the first twenty files are missing,
        // seventeen songs are added and nextIndex still moves to 20, so the skipped entries are
        // never checked again.
        int a = nextIndex + 20;
        for (int i = nextIndex; i < a; i++) {
            if (i < arrAllSong.size()) {
                if (new File(arrAllSong.get(i).getPath()).exists()) {
                    arrSong.add(arrAllSong.get(i));
                }
            }
        }
        nextIndex = a;
    }

    private void checkFocus() {
        for (int i = 0; i < arrSong.size(); i++) {
            // Compares each song's path with the song at the shared manager's current position, so
            // that list must hold an entry at getPotision(). Every row with a matching path is
            // selected.
            if (arrSong.get(i).getPath().equals(mediaManager.getArrSong()
                    .get(mediaManager.getPotision()).getPath())) {
                arrSong.get(i).setSelect(true);
            } else {
                arrSong.get(i).setSelect(false);
            }
        }
    }

    @Override
    public void onClick(int position) {
        adapter.notifyDataSetChanged();
        // indexOf maps the tapped row in the filtered list to its index in the full list, so the
        // activity receives arrAllSong and a position within it.
        eventClick2.onClick2(arrAllSong, arrAllSong.indexOf(arrSong.get(position)));
    }

    @Override
    public void click(int position) {
        adapter.notifyDataSetChanged();
    }

    private class UpdateFocus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_FOCUS".equals(action)) {
                checkFocus();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class UpdateArrList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("UPDATE_SONG".equals(action)) {
                String s = intent.getStringExtra("path");
                for (int i = 0; i < arrSong.size(); i++) {
                    // Removes only the first row whose path matches the "path" extra, then
                    // returns, so the loop never carries on over the shortened list.
                    if (s.equals(arrSong.get(i).getPath())) {
                        arrSong.remove(i);
                        adapter.notifyItemRemoved(i);
                        return;
                    }
                }
            }
        }
    }


}
