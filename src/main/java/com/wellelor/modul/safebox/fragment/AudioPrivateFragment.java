/*
 * Lists the audio files kept in the app's private audio folder in a vertical RecyclerView, and
 * shows a not-found panel when that folder exists but is empty. onCreateView inflates the layout,
 * builds an AudioPrivateAdapter whose callback rescans the folder, and then runs the first scan.
 * updatePrivate lets other code start the same rescan. Each scan builds a fresh AudioPrivate list
 * from the folder entries and hands it to the adapter.
 */
package com.wellelor.modul.safebox.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.hile.adapater.AudioPrivateAdapter;
import com.wellelor.modul.safebox.modek.AudioPrivate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioPrivateFragment extends Fragment {

    private RecyclerView rcvAudioPrivate;
    private View view;
    private LinearLayout llNotFound;
    /**
     * The last scanned folder and its entries; each getData call replaces both.
     */
    private File directory;
    private File[] files;
    private AudioPrivateAdapter adapter;

    public AudioPrivateFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_audio_private, container, false);
        rcvAudioPrivate = view.findViewById(R.id.rcv_audio_private);
        llNotFound=view.findViewById(R.id.ll_not_found);

        // The callback reruns getData, so the list matches the folder again whenever the adapter
        // calls updateBox.
        adapter=new AudioPrivateAdapter(getActivity(), new CallBackUpdateBox() {
            @Override
            public void updateBox() {
                getData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rcvAudioPrivate.setLayoutManager(layoutManager);

        rcvAudioPrivate.setAdapter(adapter);

        // Runs only after llNotFound and the adapter are assigned, because getData uses both.
        getData();

        return view;
    }

    private void getData(){
        Log.e("AudioPrivateFragment","getData");
        List<AudioPrivate>mAudioPrivates=new ArrayList<>();
        // The path is filesDir, then the root_directory string resource, then the root_audio
        // string resource, joined with the platform separator.
        directory=new File(getActivity().getFilesDir().getAbsolutePath()+File.separator+
                getString(R.string.root_directory)+File.separator+getString(R.string.root_audio));
        // listFiles returns null when the folder is missing or cannot be read. The list then stays
        // empty, the adapter still receives it, and llNotFound keeps whatever visibility it had.
        files=directory.listFiles();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                AudioPrivate mAudio=new AudioPrivate();
                mAudio.setName(files[i].getName());
                mAudio.setPathPrivate(files[i].getAbsolutePath());
                mAudioPrivates.add(mAudio);
            }
            // For example, three entries give three items and hide the panel, while an existing
            // folder with zero entries shows it.
            if (files.length==0){
                llNotFound.setVisibility(View.VISIBLE);
            }else {
                llNotFound.setVisibility(View.GONE);
            }
        }
        if (adapter!=null){
            adapter.updateAdapter(mAudioPrivates);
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
