/*
 * Shows image files kept in the app's private storage as a grid, with a banner ad loaded into
 * ll_ads. getData turns the contents of the image folder under getFilesDir into arrPicturePrivate
 * and switches the not-found view on or off. An ACTION_UPDATE_PRIVATE broadcast reruns getData and
 * replaces the adapter. The receiver lives from onCreateView to onDestroyView.
 */
package com.sysafen.viewer.screen.fragment_music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config_ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.PicturePrivateAdapter;
import com.sysafen.viewer.model.model_music.PicturePrivate;
import com.sysafen.viewer.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturesPrivateFragment extends Fragment {

    public RecyclerView rcvPicturePrivate;
    public PicturePrivateAdapter adapter;
    /**
     * Filled in place by getData, and the same list object is handed to every adapter this
     * fragment creates.
     */
    public List<PicturePrivate> arrPicturePrivate = new ArrayList<>();
    private View view;
    public File directory;
    public File[] files;
    private LinearLayout llNotFound, llAds;
    private AdsTask adsTask;
    private UpdatePicturePrivate updatePicturePrivate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_picture_private, container, false);
        rcvPicturePrivate = view.findViewById(R.id.rcv_picture_private);
        llNotFound = view.findViewById(R.id.ll_not_found);
        llAds = view.findViewById(R.id.ll_ads);
        adsTask = AdsTask.getInstance(getActivity());
        adsTask.loadBannerAdsAdmob(llAds);
        getData();
        adapter = new PicturePrivateAdapter(getActivity(), arrPicturePrivate);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                CaculatorColumns.calculateNoOfColumns(getActivity(), 175),
                RecyclerView.VERTICAL, false);
        rcvPicturePrivate.setLayoutManager(layoutManager);
        rcvPicturePrivate.setAdapter(adapter);

        // Kept in a field so onDestroyView can unregister exactly this instance.
        updatePicturePrivate = new UpdatePicturePrivate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_PRIVATE");
        // Registered on getContext(), which onDestroyView also uses to unregister.
        getContext().registerReceiver(updatePicturePrivate, intentFilter);

        return view;
    }

    /**
     * Rebuilds the list but does not notify the adapter. A caller must refresh or replace the
     * adapter, as the receiver does.
     */
    public void getData() {
        directory = new File(getActivity().getFilesDir().getAbsolutePath()
                + File.separator + getString(R.string.root_directory)
                + File.separator + getString(R.string.root_image));

        // A null result, when the folder is missing or unreadable, leaves the list empty and does
        // not change the not-found view.
        files = directory.listFiles();
        arrPicturePrivate.clear();
        if (files != null) {
            // Each returned entry becomes one item holding its file name and absolute path,
            // including any subdirectories.
            for (int i = 0; i < files.length; i++) {
                PicturePrivate picturePrivate = new PicturePrivate();
                picturePrivate.setName(files[i].getName());
                picturePrivate.setPathPrivate(files[i].getAbsolutePath());
                arrPicturePrivate.add(picturePrivate);
            }
            // Only a folder that exists but is empty shows the not-found layout.
            if (files.length == 0) {
                llNotFound.setVisibility(View.VISIBLE);
            } else {
                llNotFound.setVisibility(View.GONE);
            }
        }
    }

    public class UpdatePicturePrivate extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_UPDATE_PRIVATE".equals(action)) {
                getData();
                // A fresh adapter is attached rather than notifying the current one, so the grid
                // rebinds from the start.
                adapter = new PicturePrivateAdapter(getContext(), arrPicturePrivate);
                rcvPicturePrivate.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The guard plus the reset below make a repeated call skip the unregister, which would
        // otherwise throw IllegalArgumentException.
        if (updatePicturePrivate != null) {
            getContext().unregisterReceiver(updatePicturePrivate);
            updatePicturePrivate = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
