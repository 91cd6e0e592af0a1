/*
 * Lets the user pick songs from one album and hands their file paths back to the calling activity.
 * onCreate reads the album id from the "id_album" extra and loads matching MediaStore audio rows
 * through getSongByIdAlbum, keeping only files that still exist. It then builds the adapter over
 * that list. Each Song's select flag is the shared selection state: the adapter's click callback,
 * the pick-all checkbox and getAllPath all read or write it. Add returns RESULT_OK with the chosen
 * paths under "arr_path", back returns RESULT_CANCELED, and the screen finishes itself when
 * stopped while another app is on top.
 */
package com.sysafen.viewer.screen.activity_music;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config_ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.hide.AudioPickerAdapter;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.model.model_music.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickAudioActivity extends AppCompatActivity implements View.OnClickListener, OnClick {

    private RecyclerView rcvAudio;
    /**
     * The Song objects here are the ones whose select flags the pick-all handler, click and
     * getAllPath read and write; the adapter is built from this same list.
     */
    private List<Song> arrSongOfAlbum = new ArrayList<>();
    private AudioPickerAdapter adapter;
    private ImageView imgBack;
    private CheckBox cbPickAll;
    private Button btnAdd;
    private Intent intent;

    private AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_audio);

        adsTask = AdsTask.getInstance(this);

        rcvAudio = findViewById(R.id.rcv_audio);
        imgBack = findViewById(R.id.img_back);
        cbPickAll = findViewById(R.id.cb_pick_all);
        btnAdd = findViewById(R.id.btn_add);

        imgBack.setOnClickListener(this);
        cbPickAll.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // Add stays disabled until click or pick-all finds at least one selected song.
        btnAdd.setClickable(false);

        String idAlbum = getIntent().getStringExtra("id_album");

        // The album id fills the single "=?" placeholder of the ALBUM_ID selection in
        // getSongByIdAlbum.
        String[] selectionArgs = new String[]{idAlbum};
        arrSongOfAlbum = getSongByIdAlbum(selectionArgs);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        rcvAudio.setLayoutManager(linearLayoutManager);
        adapter = new AudioPickerAdapter(getBaseContext(), arrSongOfAlbum, this,this);
        rcvAudio.setAdapter(adapter);

    }


    @Override
    protected void onStop() {
        // Finishing only when the top task belongs to another app means a stop caused by another
        // screen of this app keeps the picker alive to return to.
        if (isApplicationSentToBackground(getBaseContext())){
            finish();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks only at the first running task. An empty task list counts as still in this app, and so
     * does any top class name containing "com.sysafen.viewer".
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getClassName().contains("com.sysafen.viewer")) {
                return true;
            }
        }
        return false;
    }

    public List<Song> getSongByIdAlbum(String[] selectionArgs) {

        List<Song> songA = new ArrayList<>();

        String[] projection = {
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME

        }; // 'projection' thể hiện thông tin về cái bạn muốn trả về
        // The album filter runs inside the MediaStore query, so only that album's rows reach the
        // loop.
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null, null);
        // On an empty result the cursor is already after last, so the loop is skipped and an empty
        // list is returned.
        cursor.moveToFirst();

        songA.clear();

        // Indices follow projection order and are looked up once, so nameSong receives TITLE
        // (index 6) and title receives DISPLAY_NAME (index 7).
        int indexSongPath = cursor.getColumnIndex(projection[0]);
        int indexSongAlbum = cursor.getColumnIndex(projection[1]);
        int indexAlbumId = cursor.getColumnIndex(projection[2]);
        int indexArtist = cursor.getColumnIndex(projection[3]);
        int indexArtistID = cursor.getColumnIndex(projection[4]);
        int indexSongDuration = cursor.getColumnIndex(projection[5]);
        int indexSongName = cursor.getColumnIndex(projection[6]);
        int indexSongTitle = cursor.getColumnIndex(projection[7]);

        while (!cursor.isAfterLast()) {
            String path = cursor.getString(indexSongPath);
            File file = new File(path);
            // Rows whose file is no longer on disk are dropped, so the list can be shorter than
            // the cursor's row count.
            if (file.exists()) {
                Song song = new Song();
                song.setAlbum(cursor.getString(indexSongAlbum));
                song.setAlbulID(cursor.getString(indexAlbumId));
                song.setArtistID(cursor.getString(indexArtistID));
                song.setSinger(cursor.getString(indexArtist));
                song.setDuration(cursor.getString(indexSongDuration));
                song.setNameSong(cursor.getString(indexSongName));
                song.setTitle(cursor.getString(indexSongTitle));
                song.setPath(cursor.getString(indexSongPath));
                song.setImgSong(song.getImageSong(getBaseContext()));

                songA.add(song);

            }
            cursor.moveToNext();
        }
        cursor.close();
        return songA;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add:
                List<String> arrPath = getAllPath();
                intent = new Intent();
                // The cast holds because getAllPath always builds an ArrayList.
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.cb_pick_all:
                // The checkbox has already toggled when this runs, so isChecked gives the new
                // state; only rows whose flag actually changes are redrawn.
                if (cbPickAll.isChecked()){
                    for (int i =  0; i < arrSongOfAlbum.size(); i++){
                        if (!arrSongOfAlbum.get(i).isSelect()){
                            arrSongOfAlbum.get(i).setSelect(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    // With an empty album, checking pick-all leaves Add disabled, since there is
                    // nothing to return.
                    if (arrSongOfAlbum.size() > 0){
                        btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                        btnAdd.setTextColor(getResources().getColor(R.color.white));
                        btnAdd.setClickable(true);
                    }
                } else {
                    for (int i =  0; i < arrSongOfAlbum.size(); i++){
                        if (arrSongOfAlbum.get(i).isSelect()){
                            arrSongOfAlbum.get(i).setSelect(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    // Unchecking clears every flag and disables Add, matching the state click
                    // computes for zero selections.
                    btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                    btnAdd.setTextColor(getResources().getColor(R.color.black));
                    btnAdd.setClickable(false);
                }
                break;
            case R.id.img_back:
                // Back returns an empty intent with RESULT_CANCELED, so the caller gets no
                // "arr_path".
                intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }

    @Override
    public void click(int pos) {
        int count = 0;
        boolean isBtnAddShow = false;
        for (int i =  0; i < arrSongOfAlbum.size(); i++){
            if (arrSongOfAlbum.get(i).isSelect()){
                count++;
                isBtnAddShow = true;
            }
        }
        if (isBtnAddShow) {
            btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
            btnAdd.setTextColor(getResources().getColor(R.color.white));
            btnAdd.setClickable(true);
        } else {
            btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
            btnAdd.setTextColor(getResources().getColor(R.color.black));
            btnAdd.setClickable(false);
        }
        // For example, with 3 songs, 3 selected checks the box and 2 unchecks it; with 0 songs, 0
        // equals 0, so the box is checked.
        if (count == arrSongOfAlbum.size()){
            cbPickAll.setChecked(true);
        } else {
            cbPickAll.setChecked(false);
        }
    }

    /**
     * Paths come out in list order, which is the MediaStore query order minus missing files.
     */
    public List<String> getAllPath(){
        List<String> arrPath = new ArrayList<>();
        for (int i = 0; i < arrSongOfAlbum.size(); i++){
            if (arrSongOfAlbum.get(i).isSelect()){
                arrPath.add(arrSongOfAlbum.get(i).getPath());
            }
        }
        return arrPath;
    }
}
