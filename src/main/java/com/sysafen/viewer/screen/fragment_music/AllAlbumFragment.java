/*
 * Shows the device's albums in a vertical grid that grows twenty at a time. MediaManager supplies
 * the full album list once, into arrAllAlbum, and addItem copies the first page into arrAlbum,
 * which is the list the adapter holds. A scroll listener notices when the user has dragged to the
 * last loaded item. It then shows the progress bar and, two seconds later, appends the next page
 * and refreshes the adapter.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewAlbumAdapter;
import com.sysafen.viewer.model.model_music.Album;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.view.CaculatorColumns;

import java.util.ArrayList;
import java.util.List;

public class AllAlbumFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecycleViewAlbumAdapter adapter;
    /**
     * The adapter is built on this same list, so appending here and then calling
     * notifyDataSetChanged is what makes new albums appear.
     */
    private List<Album> arrAlbum = new ArrayList<>();
    private List<Album> arrAllAlbum;
    private MediaManager mediaManager;
    /**
     * Set when a drag starts and cleared as soon as a load is scheduled, so each drag triggers at
     * most one page load.
     */
    private boolean isCroll;
    private int currentItem;
    private int totalItem;
    private ProgressBar progressBar;
    private int scrollOutOfItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_album, container, false);
        progressBar = view.findViewById(R.id.pb_load);
        recyclerView = view.findViewById(R.id.rcv_all_album);
        mediaManager = new MediaManager(getContext());
        arrAllAlbum = mediaManager.getAllAlbum();
        addItem();
        adapter = new RecycleViewAlbumAdapter(arrAlbum, getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                CaculatorColumns.calculateNoOfColumns(getActivity(), 115), RecyclerView.VERTICAL, false);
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
                // True only when the last item is on screen. For example, 20 items with 8 attached
                // children and first visible position 12 gives 8 + 12 = 20.
                if ((isCroll) && (currentItem + scrollOutOfItem == totalItem)) {
                    isCroll = false;
                    progressBar.setVisibility(View.VISIBLE);
                    // A no-argument Handler uses the calling thread's looper, which is the main
                    // thread for scroll callbacks, so the delayed code may touch views.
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
        // Sets the end of the next page, and the inner check keeps it inside the source. With 20
        // of 33 albums loaded, it adds indices 20 to 32; once every album is loaded, later calls
        // add nothing.
        int a = arrAlbum.size() + 20;
        for (int i = arrAlbum.size(); i < a; i++) {
            if (i < arrAllAlbum.size()) {
                arrAlbum.add(arrAllAlbum.get(i));
            }
        }
    }
}
