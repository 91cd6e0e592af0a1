/*
 * Lists the files in a private video folder inside the app's internal storage as a grid, and loads
 * a banner ad into a separate container. getData turns each file into a VideoPrivate with its name
 * and absolute path, and it toggles the not-found view. getData runs when the view is created and
 * again whenever an ACTION_UPDATE_VIDEO_PRIVATE broadcast arrives. The receiver is registered in
 * onCreateView and unregistered in onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config_ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.VideoPrivateAdapter;
import com.sysafen.viewer.model.model_music.VideoPrivate;
import com.sysafen.viewer.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPrivateFragment extends Fragment {
    private View view;
    private RecyclerView rcvVideoPrivate;
    private LinearLayout llNotFound, llAds;
    private AdsTask adsTask;
    private File[] files;
    private File directory;
    private VideoPrivateAdapter adapter;
    private List<VideoPrivate> arrVideoPrivate = new ArrayList<>();
    private UpdateVideoPrivate updateVideoPrivate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_private,container,false);
        llNotFound= (LinearLayout) view.findViewById(R.id.ll_not_found);
        rcvVideoPrivate= (RecyclerView) view.findViewById(R.id.rcv_video_private);
        llAds = (LinearLayout) view.findViewById(R.id.ll_ads);

        adsTask = AdsTask.getInstance(getActivity());
        adsTask.loadBannerAdsAdmob(llAds);

        getData();

        adapter = new VideoPrivateAdapter(getContext(), arrVideoPrivate);
        // The column count comes from CaculatorColumns, based on the activity; the grid scrolls
        // vertically and is not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), CaculatorColumns.calculateNoOfColumns(getActivity(),170),RecyclerView.VERTICAL,false);
        rcvVideoPrivate.setLayoutManager(gridLayoutManager);
        rcvVideoPrivate.setAdapter(adapter);

        updateVideoPrivate = new UpdateVideoPrivate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_VIDEO_PRIVATE");
        getContext().registerReceiver(updateVideoPrivate, intentFilter);

        return view;
    }

    public void getData(){
        // Load the private videos from the app's internal storage
        arrVideoPrivate.clear();

        // The path is the app files directory, then the root_directory string, then the root_video
        // string, each joined with the platform separator.
        directory = new File(getActivity().getFilesDir().getAbsolutePath() +
                File.separator + getString(R.string.root_directory) +
                File.separator + getString(R.string.root_video));
        // listFiles returns null when the folder does not exist; the list then stays empty and the
        // not-found view keeps whatever visibility it had before.
        files = directory.listFiles();
        arrVideoPrivate.clear();

        if (files != null) {
            for (int j = 0; j < files.length; j++) {
                VideoPrivate privte = new VideoPrivate();
                privte.setName(files[j].getName());
                privte.setPathPrivte(files[j].getAbsolutePath());
                arrVideoPrivate.add(privte);
            }
            // The not-found view is shown only for a folder that exists but holds no files.
            if ( files.length == 0) {
                llNotFound.setVisibility(View.VISIBLE);
            } else {
                llNotFound.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView and nulling the field stops a second call from
        // unregistering the receiver twice.
        if (updateVideoPrivate != null) {
            getContext().unregisterReceiver(updateVideoPrivate);
            updateVideoPrivate = null;
        }
        super.onDestroyView();
    }

    class UpdateVideoPrivate extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here, so any other intent that reaches this receiver is
            // ignored.
            if("ACTION_UPDATE_VIDEO_PRIVATE".equals(intent.getAction())){
                getData();
                // A new adapter is set on the refreshed list, so the grid shows files added or
                // removed since the last load.
                adapter = new VideoPrivateAdapter(getContext(), arrVideoPrivate);
                rcvVideoPrivate.setAdapter(adapter);
            }
        }
    }
}
