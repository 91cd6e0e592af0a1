/*
 * Shows the images in the app's private image folder as a four-column vertical grid, with a
 * not-found panel for an empty folder. onCreateView wires up the grid and a PicturePrivateAdapter,
 * whose callback goes through updatePrivate, and then scans once. getData lists the folder and
 * wraps each entry's name and absolute path in a PicturePrivate. It then toggles the panel and
 * passes the new list to the adapter.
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
import com.wellelor.modul.safebox.hile.adapater.PicturePrivateAdapter;
import com.wellelor.modul.safebox.modek.PicturePrivate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturesPrivateFragment extends Fragment {


    /**
     * Public, so other classes can reach the grid, the last scanned folder, its entries and the
     * adapter directly. Every scan overwrites directory and files.
     */
    public RecyclerView rcvPicturePrivate;
    private View view;
    private LinearLayout llNotFound, llAds;
    public File directory;
    public File[] files;

    public PicturePrivateAdapter adapter;


    public PicturesPrivateFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_picture_private, container, false);
        rcvPicturePrivate = view.findViewById(R.id.rcv_picture_private);
        llNotFound = view.findViewById(R.id.ll_not_found);

        // The callback goes through updatePrivate, which leads to the same getData rescan that the
        // initial load uses.
        adapter = new PicturePrivateAdapter(getActivity(), new CallBackUpdateBox() {
            @Override
            public void updateBox() {
                updatePrivate();
            }
        });

        // Four columns, vertical scrolling, not reversed; ten pictures therefore fill two full
        // rows and a third row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);


        rcvPicturePrivate.setLayoutManager(layoutManager);


        rcvPicturePrivate.setAdapter(adapter);

        // Runs after the adapter is set, so the first scan's list goes straight to the grid.
        getData();

        return view;
    }

    private void getData(){
        List<PicturePrivate> mPicturePrivateList = new ArrayList<>();
        Log.e("PicturesPrivateFragment","getData");
        // Built the same way as the other private folders, but ends in the root_image string
        // resource.
        directory=new File(getActivity().getFilesDir().getAbsolutePath()+File.separator+
                getString(R.string.root_directory)+File.separator+getString(R.string.root_image));
        // A null result from a missing or unreadable folder leaves the list empty and the panel
        // unchanged. Zero entries shows the panel.
        files=directory.listFiles();
        if ( files != null ) {
            for ( int i = 0; i < files.length; i++ ) {
                PicturePrivate picturePrivate = new PicturePrivate();
                picturePrivate.setName(files[i].getName());
                picturePrivate.setPathPrivate(files[i].getAbsolutePath());
                mPicturePrivateList.add(picturePrivate);
            }
            if ( files.length == 0 ) {
                llNotFound.setVisibility(View.VISIBLE);
            } else {
                llNotFound.setVisibility(View.GONE);
            }
        }
        // An empty list is still passed on, so the grid is cleared when nothing is found.
        if (adapter!=null){
            adapter.updateAdapter(mPicturePrivateList);
        }

    }


    public void updatePrivate(){
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
