/*
 * Lists recently opened documents from DatabaseManager and opens the tapped one by extension. The
 * list reloads on every onResume, so records changed by a tap show up once the user comes back.
 * Opening a PDF, EPUB, HTML or text file also updates or inserts its recent record. Other types
 * open in MSOfiiceView after an interstitial ad and leave the record as it is. Tapping a path that
 * no longer exists deletes its record and shows a toast.
 */
package com.sysafen.viewer.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zaldaza.documentreader.ads.AdsTask;
import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterFile;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.sysafen.viewer.util.EpubView;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import java.io.File;
import java.util.ArrayList;

public class Fragment_Recent extends Fragment {
    private ListView listRecent;
    private ArrayList <Office> lstOffice;
    private AdapterFile adapter;
    private DatabaseManager db;
    private EpubView Epub;
    private AdsTask adsTask;

    public Fragment_Recent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list_file, container, false);
        listRecent = view.findViewById(R.id.listFile);
        db =new DatabaseManager(getActivity());
        adsTask= AdsTask.getInstance(getActivity());
        // Placeholder until showRecent replaces it with the database result in onResume.
        lstOffice =new ArrayList<>();

        listRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Reads from lstOffice, which showRecent replaces together with the adapter, so
                // positions match the rows shown.
                final String name =lstOffice.get(position).getName();
                final String path =lstOffice.get(position).getPath();
                // Checks the file on disk first, so stale records are removed instead of being
                // passed to a viewer.
                if(new File(path).exists()) {
                    if (path.endsWith(".pdf")) {
                        // For PDFs the ad is requested before the viewer opens. For office files
                        // it comes after MSOfiiceView.show.
                        adsTask.showInterstitialAds(getActivity());
                        Utils.openFileViewer(getActivity(), path);
                        // Updates the row when checkRecent finds the path and inserts one
                        // otherwise, so insertion happens only for paths it reports absent.
                        if (db.checkRecent(path) == true) {
                            db.updateRecent(path);
                        } else {
                            db.insertData(name, path);
                        }
                    } else if (path.endsWith(".epub")) {
                        FolioReader folioReader = FolioReader.get();
                        Config config = AppUtil.getSavedConfig(getContext());
                        if (config == null) {
                            config = new Config();
                        }
                        config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                        folioReader.setConfig(config, true).openBook(path);
                        if (db.checkRecent(path) == true) {
                            db.updateRecent(path);
                        } else {
                            db.insertData(name, path);
                        }
                    } else if (path.endsWith(".html") || path.endsWith(".txt")) {
                        com.sysafen.viewer.screen.TextView.show(getActivity(), path, name);
                        if (db.checkRecent(path) == true) {
                            db.updateRecent(path);
                        } else {
                            db.insertData(name, path);
                        }
                    } else {
                        MSOfiiceView.show(getActivity(), path, name);
                        adsTask.showInterstitialAds(getActivity());
                    }
                }else {
                    // Deletes by path, but the visible list only refreshes on the next onResume.
                    db.deleteData(path);
                    Toast.makeText(getActivity(), "The path of the changed file or file has been deleted.Please check the file", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showRecent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void showRecent(){
        try {
            // Swaps in a new list and a new adapter on each call. Any exception is logged and
            // reported by toast instead of crashing the fragment.
            lstOffice = db.getRecent();
            adapter = new AdapterFile(getActivity(), lstOffice, true);
            listRecent.setAdapter(adapter);
        }catch (Exception e){
            Log.e("Fragment_Recent", "Failed to load recent files", e);
            Toast.makeText(getActivity(), "Could not load recent files.", Toast.LENGTH_SHORT).show();
        }
    }
}
