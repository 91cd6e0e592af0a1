/*
 * Shows audio files kept in the app's private storage as a grid, with a banner ad loaded into
 * ll_ads. getData rebuilds arrAudioPrivate from the files in the audio folder under getFilesDir
 * and switches the not-found view on or off. An ACTION_UPDATE_AUDIO_PRIVATE broadcast reruns
 * getData and installs a fresh adapter. Pause requests from the adapter go through this fragment
 * to the host activity.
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
import com.sysafen.viewer.adpater.adapter_music.AudioPrivateAdapter;
import com.sysafen.viewer.callback.CallBackPauseAudio;
import com.sysafen.viewer.model.model_music.AudioPrivate;
import com.sysafen.viewer.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioPrivateFragment extends Fragment implements CallBackPauseAudio {

    private View view;
    private RecyclerView rcvAudioPrivate;
    private AudioPrivateAdapter adapter;
    private List<AudioPrivate> arrAudioPrivate = new ArrayList<>();
    private File directory;
    private File[] files;
    private LinearLayout llNotFound, llAds;
    private AdsTask adsTask;
    private CallBackPauseAudio callBackPauseAudio;
    private UpdateAudioPrivate updateAudioPrivate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_audio_private, container, false);
        adsTask = AdsTask.getInstance(getActivity());
        // The cast throws if the activity does not implement CallBackPauseAudio. pauseAudio
        // depends on this reference.
        callBackPauseAudio = (CallBackPauseAudio) getActivity();
        rcvAudioPrivate = view.findViewById(R.id.rcv_audio_private);
        llNotFound = view.findViewById(R.id.ll_not_found);
        llAds = view.findViewById(R.id.ll_ads);
        adsTask.loadBannerAdsAdmob(llAds);
        getData();
        // The fragment is passed as the adapter's CallBackPauseAudio, so pause requests come back
        // through pauseAudio below.
        adapter = new AudioPrivateAdapter(getActivity(), arrAudioPrivate, getActivity(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                CaculatorColumns.calculateNoOfColumns(getActivity(), 150),
                RecyclerView.VERTICAL, false);
        rcvAudioPrivate.setLayoutManager(layoutManager);
        rcvAudioPrivate.setAdapter(adapter);


        updateAudioPrivate = new UpdateAudioPrivate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_AUDIO_PRIVATE");
        // Registered on getContext(), the same context onDestroyView unregisters from.
        getContext().registerReceiver(updateAudioPrivate, intentFilter);

        return view;
    }

    private void getData() {
        directory = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator
                + getString(R.string.root_directory) + File.separator
                + getString(R.string.root_audio));
        // listFiles returns null if the folder is absent or unreadable. The list is then only
        // cleared, and the not-found view keeps its previous visibility.
        files = directory.listFiles();
        arrAudioPrivate.clear();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // One entry for each entry listFiles returns, including any subdirectories, in the
                // order listFiles gives, which is not guaranteed to be sorted.
                AudioPrivate audioPrivate = new AudioPrivate();
                audioPrivate.setName(files[i].getName());
                audioPrivate.setPathPrivate(files[i].getAbsolutePath());
                arrAudioPrivate.add(audioPrivate);
            }

            if (files.length == 0) {
                llNotFound.setVisibility(View.VISIBLE);
            } else {
                llNotFound.setVisibility(View.GONE);
            }
        }
    }


    public class UpdateAudioPrivate extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_UPDATE_AUDIO_PRIVATE".equals(action)) {
                getData();
                // Sets a new adapter instead of notifying the old one. The list object stays the
                // same arrAudioPrivate, cleared and refilled by getData.
                adapter = new AudioPrivateAdapter(getContext(), arrAudioPrivate, getActivity(), AudioPrivateFragment.this);
                rcvAudioPrivate.setAdapter(adapter);
            }
        }
    }

    @Override
    public void pauseAudio() {
        callBackPauseAudio.pauseAudio();
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset below mean a second call skips the unregister, which would
        // otherwise throw IllegalArgumentException for a receiver that is no longer registered.
        if (updateAudioPrivate != null) {
            getContext().unregisterReceiver(updateAudioPrivate);
            updateAudioPrivate = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
