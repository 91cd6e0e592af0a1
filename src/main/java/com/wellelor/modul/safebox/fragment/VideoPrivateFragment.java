/*
 * Shows the videos in the app's private video folder as a three-column vertical grid, with a
 * not-found panel when the folder is empty. onCreateView finds the views, creates a
 * VideoPrivateAdapter with the fragment's context and a rescan callback, and then scans once. Each
 * getData call lists the folder and turns every entry into a VideoPrivate holding its name and
 * absolute path. It then updates the panel and hands the list to the adapter.
 */
package com.wellelor.modul.safebox.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.hile.adapater.VideoPrivateAdapter;
import com.wellelor.modul.safebox.modek.VideoPrivate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPrivateFragment extends Fragment {

    private View view;
    private LinearLayout llNotFound;
    private RecyclerView rcvVideoPrivate;
    private LinearLayout llAds;
    private File directory;
    private File[] files;
    private VideoPrivateAdapter adapter;
    public VideoPrivateFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_private, container, false);
        llNotFound = view.findViewById(R.id.ll_not_found);
        rcvVideoPrivate = view.findViewById(R.id.rcv_video_private);

        // The adapter gets getContext() here, and its updateBox callback calls getData directly.
        adapter=new VideoPrivateAdapter(getContext(), new CallBackUpdateBox() {
            @Override
            public void updateBox() {
                getData();
            }
        });

        // Three columns per row, vertical and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rcvVideoPrivate.setLayoutManager(layoutManager);


        rcvVideoPrivate.setAdapter(adapter);


        getData();
        return view;
    }

    private void getData(){
        Log.e("VideoPrivateFragment","getData");
        List<VideoPrivate>mVideoPrivates = new ArrayList<>();
        // The path is filesDir, then root_directory, then root_video, all taken from string
        // resources.
        directory=new File(getActivity().getFilesDir().getAbsolutePath()+File.separator+
                getString(R.string.root_directory)+File.separator+getString(R.string.root_video));
        // When listFiles returns null, the loop and the panel update are skipped, but an empty
        // list still reaches the adapter.
        files=directory.listFiles();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                VideoPrivate video = new VideoPrivate();
                video.setName(files[i].getName());
                // Stores the full path through setPathPrivte, the setter name VideoPrivate
                // provides.
                video.setPathPrivte(files[i].getAbsolutePath());
                mVideoPrivates.add(video);
            }
            if (files.length==0){
                llNotFound.setVisibility(View.VISIBLE);
            }else{
                llNotFound.setVisibility(View.GONE);
            }
        }
        if (adapter!=null){
            adapter.updateAdapter(mVideoPrivates);
        }
    }


    public void updatePrivate(){
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; it does not rescan, so files added while paused appear only after
        // updatePrivate or the adapter callback.
        Log.e("VideoPrivateFragment","onResume");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
