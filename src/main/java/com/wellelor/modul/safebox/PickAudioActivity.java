/*
 * Lets the user pick songs from one album and returns their file paths to the caller. onCreate
 * reads the album id extra and passes it to getSongByIdAlbum. That method queries MediaStore for
 * the album's audio rows and keeps only files that exist on disk. The list is handed to an adapter
 * that reports taps through click. The select-all box and click keep the songs' select flags, the
 * box's check state and the add button's look and clickability in step. Add returns the selected
 * paths with RESULT_OK, and back returns RESULT_CANCELED. If the app goes to the background while
 * this screen stops, the screen closes itself.
 */
package com.wellelor.modul.safebox;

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

import com.wellelor.modul.safebox.hile.OnClick;
import com.wellelor.modul.safebox.hile.adapater.AudioPickerAdapter;
import com.wellelor.modul.safebox.modek.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickAudioActivity extends AppCompatActivity implements View.OnClickListener, OnClick {
    private RecyclerView rcvAudio;
    private ImageView imgBack;
    private CheckBox cbPickAll;
    private AudioPickerAdapter adapter;
    /**
     * The same list is given to the adapter, so its indices are the positions passed to
     * notifyItemChanged.
     */
    private List<Song> arrSongOfAlbum = new ArrayList<>();
    private Intent intent;
    private Button btnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_audio);

        rcvAudio = findViewById(R.id.rcv_audio);
        imgBack = findViewById(R.id.img_back);
        cbPickAll = findViewById(R.id.cb_pick_all);
        btnAdd = findViewById(R.id.btn_add);
        imgBack.setOnClickListener(this);
        cbPickAll.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // Add stays disabled until at least one song is selected.
        btnAdd.setClickable(false);

        Intent intentData = getIntent();
        String idAlbum = intentData.getStringExtra("id_album");
        // Single argument filling the album_id=? placeholder in the query.
        String[] value = {idAlbum};
        arrSongOfAlbum = getSongByIdAlbum(value);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        rcvAudio.setLayoutManager(linearLayoutManager);
        adapter = new AudioPickerAdapter(getBaseContext(), arrSongOfAlbum, this, this);
        rcvAudio.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        // Finishing here means returning to the app does not bring the picker back.
        if (isApplicationSentToBackground(getBaseContext())) {
            finish();

        }
        super.onStop();
    }

    /**
     * Asks only for the top running task. Returns true when that task's package differs from this
     * app's; an empty task list counts as not backgrounded.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public List<Song> getSongByIdAlbum(String[] selectionArgs) {
        List<Song> arrSong = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME
        };

        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, "album_id=?", selectionArgs, null, null);

        // For an empty result, isAfterLast is already true, so the loop below does not run.
        cursor.moveToFirst();
        arrSong.clear();
        // Each column is looked up by the projection entry at that position, so the array order
        // must match these index names.
        int iPath = cursor.getColumnIndex(projection[0]);
        int iAlbum = cursor.getColumnIndex(projection[1]);
        int iAlbumID = cursor.getColumnIndex(projection[2]);
        int iArtist = cursor.getColumnIndex(projection[3]);
        int iArtistID = cursor.getColumnIndex(projection[4]);
        int iDuration = cursor.getColumnIndex(projection[5]);
        int iTitle = cursor.getColumnIndex(projection[6]);
        int iName = cursor.getColumnIndex(projection[7]);

        while (!cursor.isAfterLast()) {
            String path = cursor.getString(iPath);
            File file = new File(path);
            // Rows whose file is missing on disk are skipped, so the list can be shorter than the
            // query result.
            if (file.exists()) {
                Song song = new Song();
                song.setAlbum(cursor.getString(iAlbum));
                song.setAlbulID(cursor.getString(iAlbumID));
                song.setArtistID(cursor.getString(iArtistID));
                song.setSinger(cursor.getString(iArtist));
                song.setDuration(cursor.getString(iDuration));
                // TITLE feeds setNameSong and DISPLAY_NAME feeds setTitle.
                song.setNameSong(cursor.getString(iTitle));
                song.setTitle(cursor.getString(iName));
                song.setPath(cursor.getString(iPath));

                // Runs for each kept row during loading, before the list reaches the adapter.
                song.setImgSong(song.getImageSong(getBaseContext()));

                arrSong.add(song);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return arrSong;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            List<String> arrPath = getAllPath();
            intent = new Intent();
            // The cast holds because getAllPath builds an ArrayList.
            intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.img_back) {
            intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        } else if (id == R.id.cb_pick_all) {
            // isChecked already holds the new state when the click listener runs, since the
            // checkbox toggles itself first.
            if (cbPickAll.isChecked()) {
                for (int i = 0; i < arrSongOfAlbum.size(); i++) {
                    // Only rows whose flag actually changes are notified, which limits rebinding.
                    if (!arrSongOfAlbum.get(i).isSelect()) {
                        arrSongOfAlbum.get(i).setSelect(true);
                        adapter.notifyItemChanged(i);
                    }
                }
                // With an empty album the add button stays disabled even when select-all is
                // checked.
                if (arrSongOfAlbum.size() > 0) {
                    btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                    btnAdd.setTextColor(getResources().getColor(R.color.white));
                    btnAdd.setClickable(true);
                }


            } else {
                for (int i = 0; i < arrSongOfAlbum.size(); i++) {
                    if (arrSongOfAlbum.get(i).isSelect()) {
                        arrSongOfAlbum.get(i).setSelect(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                btnAdd.setTextColor(getResources().getColor(R.color.black));
                btnAdd.setClickable(false);
            }
        }
    }

    @Override
    public void click(int position) {
        // Rebuilds the state from every flag on each tap instead of tracking a running count.
        boolean isActive = false;
        int count = 0;
        for (int i = 0; i < arrSongOfAlbum.size(); i++) {
            if (arrSongOfAlbum.get(i).isSelect()) {
                count++;
                isActive = true;
            }
        }
        if (isActive) {
            btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
            btnAdd.setTextColor(getResources().getColor(R.color.white));
            btnAdd.setClickable(true);
        } else {
            btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
            btnAdd.setTextColor(getResources().getColor(R.color.black));
            btnAdd.setClickable(false);
        }
        // With three songs, three selected checks select-all and two of three unchecks it. With an
        // empty list, count 0 equals size 0, so the box is checked.
        if (count == arrSongOfAlbum.size()) {
            cbPickAll.setChecked(true);
        } else {
            cbPickAll.setChecked(false);
        }
    }

    /**
     * Returns paths in list order, one per selected song; the result is empty when nothing is
     * selected.
     */
    public List<String> getAllPath() {
        List<String> arrPath = new ArrayList<>();
        for (int i = 0; i < arrSongOfAlbum.size(); i++) {
            if (arrSongOfAlbum.get(i).isSelect()) {
                arrPath.add(arrSongOfAlbum.get(i).getPath());
            }
        }
        return arrPath;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
