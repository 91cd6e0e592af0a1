/*
 * Lists the device's singers in a vertical list, loading them twenty at a time. MediaManager
 * supplies the full list once, into arrAllSinger, and arrSinger, the list handed to the adapter,
 * starts with the first page. When the user drags to the last loaded row, the progress bar
 * appears, and two seconds later the next page is appended and the adapter is refreshed.
 */
package com.sysafen.viewer.screen.fragment_music;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSingerAdapter;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Singer;

import java.util.ArrayList;
import java.util.List;

public class AllSingerFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecycleViewSingerAdapter adapter;
    /**
     * Holds only the rows loaded so far; it grows through addItem and is never trimmed.
     */
    private List<Singer> arrSinger = new ArrayList<>();
    private List<Singer> arrAllSinger;
    private MediaManager mediaManager;
    /**
     * Armed by a drag and disarmed once a load is queued, so a single drag to the bottom schedules
     * only one page.
     */
    private boolean isCroll;
    private int currentItem;
    private int totalItem;
    private ProgressBar progressBar;
    private int scrollOutOfItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_singer, container, false);
        progressBar = view.findViewById(R.id.pb_load);
        recyclerView = view.findViewById(R.id.rcv_all_singer);
        mediaManager = new MediaManager(getContext());
        arrAllSinger = mediaManager.getAllSinger();
        addItem();
        adapter = new RecycleViewSingerAdapter(arrSinger, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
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
                // Attached child count plus the first visible position reaches the item count only
                // when the final row is visible. For example, 40 rows with 9 children shown and
                // first visible 31 gives 40.
                if ((isCroll) && (currentItem + scrollOutOfItem == totalItem)) {
                    isCroll = false;
                    progressBar.setVisibility(View.VISIBLE);
                    // The Runnable runs on the main thread two seconds later, so the progress bar
                    // stays visible at least that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addItem();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        });


        return view;
    }

    public void addItem() {
        // Ends the next page twenty past the current size. With 40 of 45 singers loaded, indices
        // 40 to 44 are added. An empty source leaves the list empty.
        int a = arrSinger.size() + 20;
        for (int i = arrSinger.size(); i < a; i++) {
            if (i < arrAllSinger.size()) {
                arrSinger.add(arrAllSinger.get(i));
            }
        }
    }
}
