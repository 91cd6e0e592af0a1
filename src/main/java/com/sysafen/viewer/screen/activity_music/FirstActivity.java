/*
 * Home screen of a music player. It waits for storage-write permission, then starts and binds a
 * playback service, creates the favorite, playlist and recent-song tables, and shows song,
 * favorite and video counts, a mini player bar and a recently played list. A runnable on the main
 * handler polls the service every 50 ms, or every 1000 ms while unbound, to refresh the bar. The
 * isCreate flag triggers a one-time refresh of title, artist, artwork and the recent list; clicks,
 * restarts and an ACTION_FOCUS broadcast set it. Adapter callbacks act on arrRecetly by row
 * position and keep the service's song list and position in step. Deleting a file outside primary
 * storage first asks for volume access and then resumes in onActivityResult.
 */
package com.sysafen.viewer.screen.activity_music;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldaza.documentreader.ads.AdsTask;
import com.wellelor.modul.safebox.PassCodeActivity;
import com.wellelor.modul.safebox.PreferencesHelper;
import com.wellelor.modul.safebox.QuestionActivity;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSongAdapter;
import com.sysafen.viewer.callback.AddToLove;
import com.sysafen.viewer.callback.DeleteFavorite;
import com.sysafen.viewer.callback.DeleteFromList;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.callback.UpdateData;
import com.sysafen.viewer.constans.Const;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.service_music.MyService;
import com.sysafen.viewer.util.util_music.NewFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own views and as the callback interfaces handed to
 * RecycleViewSongAdapter, so each adapter row reports back here with a position that indexes
 * arrRecetly.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener, EventClick, AddToLove, DeleteFavorite, DeleteFromList, UpdateData {

    private ImageView imgSearch, imgNext, imgPlay, imgLove;
    private TextView tvNameSongBar, tvSingerBar, tvTotalLove, tvTotalSong, tvTotalVideo;
    private CircleImageView cimgAvata;
    private RecyclerView rcvRecently;
    /**
     * Recent songs shown by the adapter. getAllRecently clears and refills this same list object,
     * so the adapter and the media manager, once given it, see those changes. deleteFile compares
     * the service list to it by reference.
     */
    private List<Song> arrRecetly = new ArrayList<>();
    /**
     * In-memory copy of the LoveSong rows, reloaded after every insert or delete. Its size is the
     * favorite count on screen, and checkLove searches it by path.
     */
    private List<Song> arrLoveSong = new ArrayList<>();
    /**
     * Number of songs found by a media scan. It is recomputed on restart and after each file
     * delete, and shown by upDateUI.
     */
    public int totalSongMax = 0;
    private int totalVideoMax = 0;
    private RecycleViewSongAdapter adapter;
    private LinearLayout llLoveSong, llInfoApp, llVideoBar, llMusicBar, llMusic, llRate, llFeedback, llAds;
    /**
     * Row chosen for deletion, saved by callBackUpdateData so the delete can resume after the
     * volume access screen returns to onActivityResult; stays -1 until a delete is requested.
     */
    private int clickPosition = -1;
    private static final int DELETE_CODE = 1000;
    /**
     * While true, the next poll rewrites title and artist, adds the current song to recents and
     * reloads artwork; upDateUI then clears it.
     */
    private boolean isCreate = true;
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver updateFocus;
    /**
     * Document tree granted through the access intent. Each deletion walk in deleteFile reassigns
     * this field to the child it finds, ending at the deleted file or at null.
     */
    private DocumentFile pickedDir;
    private RelativeLayout rlLoad;


    private MyService myService;
    private AdsTask adsTask;
    /**
     * Takes the service instance from the local binder. Until onServiceConnected runs, myService
     * stays null, which the poll runnable, onRestart and onDestroy check; a disconnect leaves the
     * field unchanged.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            myService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    Handler handler = new Handler();
    /**
     * Self-rescheduling poll on the main thread. Exceptions from upDateUI are swallowed so the
     * loop never stops on its own; only onDestroy removes it from the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (myService != null) {
                try {
                    upDateUI();
                } catch (Exception e) {
                }
                handler.postDelayed(this, 50);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private Database database;

    /**
     * All setup waits in getPermission, so storage, the service, the database and the views are
     * not touched before WRITE_EXTERNAL_STORAGE is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        adsTask = AdsTask.getInstance(this);
        getPermission();
    }

    /**
     * Non-cancelable dialog: Cancel ends the process, while OK asks for the permission with
     * request code 100, which onRequestPermissionsResult checks.
     */
    private void showDialogPermission() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permisstion);
        dialog.setCancelable(false);
        dialog.show();
        Button btnCancel = dialog.findViewById(R.id.btn_cancel_permisstion);
        Button btnOke = dialog.findViewById(R.id.btn_oke_permisstion);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(1);
            }
        });
        btnOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ActivityCompat.requestPermissions(FirstActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes repeated calls harmless. The song count comes from the
     * MediaManager singleton rather than the service, because binding started just before this
     * call completes asynchronously.
     */
    private void initDataBase() {
        database = new Database(this, "Data.db", null, 1);
        // Readers of these tables turn the entity &#39; in stored text back into an apostrophe;
        // columns are read by index in the order declared here.
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        database.queryData("CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))");
        database.queryData("CREATE TABLE IF NOT EXISTS Recently(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();
        arrRecetly = getAllRecently();
        totalSongMax = MediaManager.getInstance(this).getAllMp3Update().size();
    }

    /**
     * Reads path, name and singer by column index 0 to 2; the image column is not read, so
     * favorites carry no artwork. On an empty table moveToFirst leaves the cursor after the last
     * row, and an empty list is returned.
     */
    private List<Song> getListLoveSong() {
        List<Song> arrLoveSongs = new ArrayList<>();
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Song song = new Song();
            String path = cursor.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "\'");
            }
            song.setPath(path);
            String nameSong = cursor.getString(1);
            if (nameSong.contains("&#39;")) {
                nameSong = nameSong.replace("&#39;", "\'");
            }
            song.setNameSong(nameSong);
            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "\'");
            }
            song.setSinger(singer);
            arrLoveSongs.add(song);
            cursor.moveToNext();
        }
        return arrLoveSongs;
    }

    /**
     * Must run after initDataBase, since the adapter is built over arrRecetly as loaded there. The
     * ACTION_FOCUS receiver registered here is unregistered in onDestroy.
     */
    private void initView() {
        llAds = findViewById(R.id.ll_ads);
        rlLoad = findViewById(R.id.rl_load);
        llVideoBar = findViewById(R.id.ll_video);
        llInfoApp = findViewById(R.id.ll_private);
        llLoveSong = findViewById(R.id.ll_favorite);
        llMusic = findViewById(R.id.ll_music);
        llMusicBar = findViewById(R.id.ll_music_bar);
        llRate = findViewById(R.id.ll_rate);
        llFeedback = findViewById(R.id.ll_feedback);
        llFeedback.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llVideoBar.setOnClickListener(this);
        llMusic.setOnClickListener(this);
        llMusicBar.setOnClickListener(this);
        llLoveSong.setOnClickListener(this);
        llInfoApp.setOnClickListener(this);

        tvTotalVideo = findViewById(R.id.tv_total_video);
        tvNameSongBar = findViewById(R.id.tv_name_song_bar);
        // A TextView has to be selected for a marquee ellipsize, if the layout sets one, to scroll
        // the song title.
        tvNameSongBar.setSelected(true);
        tvSingerBar = findViewById(R.id.tv_name_singer_bar);
        tvTotalLove = findViewById(R.id.tv_total_favorite);
        tvTotalSong = findViewById(R.id.tv_total_song);
        cimgAvata = findViewById(R.id.cimg_avata);
        imgLove = findViewById(R.id.img_love_bar);
        imgNext = findViewById(R.id.img_next_bar);
        imgPlay = findViewById(R.id.img_play_bar);
        imgSearch = findViewById(R.id.img_search);
        rcvRecently = findViewById(R.id.rcv_recently);
        imgPlay.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvRecently.setLayoutManager(layoutManager);
        adapter = new RecycleViewSongAdapter(arrRecetly, this, this, this, this, this, "RECENTLY", this);
        rcvRecently.setAdapter(adapter);
        updateFocus = new UpdateFocus();
        intentFilter.addAction("ACTION_FOCUS");
        registerReceiver(updateFocus, intentFilter);
    }

    /**
     * Setup order is: count videos, start and bind the service, open tables, build views, start
     * the poll, then load the banner into llAds. onRequestPermissionsResult repeats the same steps
     * without the banner.
     */
    private void getPermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            showDialogPermission();
        } else {
            totalVideoMax = getAllVideoFromGallery();
            startMyService();
            initDataBase();
            initView();
            // Called on the main thread, this runs the runnable at once; it then keeps itself
            // going through handler.postDelayed.
            runOnUiThread(runnable);
            adsTask.loadBannerAdsAdmob(llAds);
        }
    }

    /**
     * The service is both started and bound, so it keeps running when onDestroy unbinds.
     */
    private void startMyService() {
        startService(new Intent(this, MyService.class));
        startBoundService();
    }

    private void startBoundService() {
        bindService(new Intent(this, MyService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Linear scan comparing paths, so arrLoveSong must be current for the answer to reflect the
     * table.
     */
    public boolean checkLove(Song song) {
        boolean isCheck = false;
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * Runs before a return to this screen. It rescans songs, favorites and recents, rebuilds the
     * adapter, and sets isCreate so the next poll refreshes the bar. Until the permission is granted
     * and the service is bound there is nothing to refresh.
     */
    @Override
    protected void onRestart() {
        // Runs before the service check, so the video count refreshes even while unbound.
        totalVideoMax = getAllVideoFromGallery();
        super.onRestart();
        if (myService == null) return;
        // Rescans storage into the media manager's full song list, and the visible count follows
        // that list's size.
        myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
        totalSongMax = myService.getMediaManager().getAllSong().size();
        arrLoveSong = getListLoveSong();
        arrRecetly = getAllRecently();
        // Reads the current song from the service list and position, so that list must hold the
        // position.
        checkFocus();
        // A fresh adapter rebinds every row with the selection flags checkFocus just set.
        adapter = new RecycleViewSongAdapter(arrRecetly, this, this, this, this, this, "RECENTLY", this);
        rcvRecently.setAdapter(adapter);
        isCreate = true;
    }

    /**
     * Loads the current song's artwork into the round avatar, with the app icon on error; only the
     * refresh branch of upDateUI calls this.
     */
    public void loadImage() {
        Glide.with(getBaseContext()).load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong()).error(R.drawable.icon_app).into(cimgAvata);
    }

    /**
     * Counts MediaStore video rows whose DATA path still exists on disk, so stale index entries
     * are left out; for example five rows with one file gone gives 4.
     */
    public int getAllVideoFromGallery() {
        int count = 0;
        Uri path = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(path, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            String fileName = cursor.getString(column_index);
            File file = new File(fileName);
            if(file.exists()){
                count++;
            }
            cursor.moveToNext();
        }
        return count;
    }

    /**
     * Only request code 100 with its first result granted continues setup; denial, an empty result
     * or any other request code ends the process.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            totalVideoMax = getAllVideoFromGallery();
            startMyService();
            initDataBase();
            initView();
            runOnUiThread(runnable);
        } else {
            System.exit(1);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_video:
                startActivity(new Intent(FirstActivity.this, VideoActivity.class));
                overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);
                break;
            case R.id.ll_feedback:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback EasyMusic");
                    startActivity(emailIntent);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_rate:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=[Id]"));
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?[Id]"));
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_music_bar:
                try {
                    startActivity(new Intent(FirstActivity.this, MainMusicActivity.class));
                    overridePendingTransition(R.anim.up_animation, R.anim.no_animation);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_music:
                try {
                    startActivity(new Intent(FirstActivity.this, LibraryActivity.class));
                    overridePendingTransition(R.anim.up_animation, R.anim.no_animation);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_private:
                try {
                    // The safe box opens only above KitKat; older devices get a toast instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Toast.makeText(FirstActivity.this, getString(R.string.Features_only_support_Android_5_0), Toast.LENGTH_SHORT).show();
                    } else {
                        // As Home's safe box tile: set a password first, else the passcode screen.
                        if (TextUtils.isEmpty(PreferencesHelper.getString("password open app"))) {
                            QuestionActivity.start(this, QuestionActivity.ACTION_SAVE);
                        } else {
                            PassCodeActivity.start(this, "password open app", false);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.ll_favorite:
                startActivity(new Intent(FirstActivity.this, LoveSongActivity.class));
                overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);
                break;
            case R.id.img_love_bar:
                try {
                    // Reloads favorites first so the membership check sees the current table.
                    arrLoveSong = getListLoveSong();
                    // Toggles the playing song: removes it when it is already a favorite,
                    // otherwise inserts it. It reloads the list either way, so the next poll shows
                    // the new icon and count.
                    if(checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))){
                        database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
                    }else{
                        database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.img_next_bar:
                try {
                    // The old song's selection flag is cleared before next() moves the position.
                    // isCreate then makes the next poll show the new song and record it in
                    // recents.
                    myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
                    myService.getMediaManager().next();
                    myService.updateNotification();
                    isCreate = true;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
            case R.id.img_play_bar:
                try {
                    // Status 1 pauses, 2 calls play and 3 calls start; upDateUI shows the pause
                    // icon only for status 1.
                    if (myService.getMediaManager().getStatusRun() == 1) {
                        myService.getMediaManager().pause();
                    } else if (myService.getMediaManager().getStatusRun() == 2) {
                        myService.getMediaManager().play();
                    } else if (myService.getMediaManager().getStatusRun() == 3) {
                        myService.getMediaManager().start();
                    }
                    myService.updateNotification();
                } catch (Exception e) {
                }
                break;
            case R.id.img_search:
                startActivity(new Intent(FirstActivity.this, SearchActivityMusic.class));
                overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);
                break;
        }
    }

    /**
     * Skips songs already in recents; checkRecently also reloads arrRecetly from the table. The
     * old head loses its selection and the new song is prepended. notifyItemChanged(1) redraws
     * that old head, now at index 1.
     */
    public void addSongToRecently(Song song) {
        if (!checkRecently(song)) {
            // Below 30 entries the song is simply added; at 30 or more the else branch first
            // deletes the last list entry from the table.
            if (arrRecetly.size() >= 0 && arrRecetly.size() < 30) {
                database.insertSongToRecently(song);
                if (arrRecetly.size() > 0) {
                    arrRecetly.get(0).setSelect(false);
                }
                arrRecetly.add(0, song);
                adapter.notifyItemInserted(0);
                adapter.notifyItemChanged(1);
                // Scrolls to the top so the newly prepended entry is visible.
                rcvRecently.requestFocus(0);
                rcvRecently.scrollToPosition(0);
            } else {
                database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size() - 1));
                database.insertSongToRecently(song);
                arrRecetly.get(0).setSelect(false);
                arrRecetly.add(0, song);
                adapter.notifyItemInserted(0);
                adapter.notifyItemChanged(1);
                rcvRecently.requestFocus(0);
                rcvRecently.scrollToPosition(0);
            }

        }
    }

    /**
     * Rebuilds arrRecetly from the table before comparing paths, so callers see the reloaded list
     * afterward.
     */
    public boolean checkRecently(Song song) {
        arrRecetly = getAllRecently();
        boolean isCheck = false;
        for (int i = 0; i < arrRecetly.size(); i++) {
            if (song.getPath().equals(arrRecetly.get(i).getPath())) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * Clears and refills the field's own list, reading the cursor from last row to first, so the
     * list is in reverse cursor order. Rows whose file no longer exists are deleted from the table
     * and skipped. On an empty cursor isBeforeFirst is already true, and an empty list is
     * returned.
     */
    public List<Song> getAllRecently() {
        arrRecetly.clear();
        Cursor cursor = database.getAllRecently();
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            if (cursor != null) {
                String path = cursor.getString(0);
                if (path.contains("&#39;")) {
                    path = path.replace("&#39;", "\'");
                }
                File f = new File(path);
                if (f.exists()) {
                    String nameSong = cursor.getString(1);
                    if (nameSong.contains("&#39;")) {
                        nameSong = nameSong.replace("&#39;", "\'");
                    }
                    String singer = cursor.getString(2);
                    if (singer.contains("&#39;")) {
                        singer = singer.replace("&#39;", "\'");
                    }
                    String img = cursor.getString(3);
                    Song song = new Song();
                    song.setPath(path);
                    song.setSinger(singer);
                    song.setNameSong(nameSong);
                    song.setImgSong(Uri.parse(img));
                    arrRecetly.add(song);
                } else {
                    Song song = new Song();
                    song.setPath(path);
                    // A Song holding only the path is enough to pass the stale row to the delete.
                    database.deleteSongFromRecently(song);
                }
            }
            cursor.moveToPrevious();
        }
        return arrRecetly;
    }

    /**
     * Row tap: the service gets the same arrRecetly object as its queue, which lets deleteFile
     * later detect that playback runs on recents. isCreate makes the next poll refresh the bar.
     */
    @Override
    public void onClick(int position) {
        adapter.notifyDataSetChanged();
        myService.getMediaManager().setArrSong(arrRecetly);
        myService.getMediaManager().setPotision(position);
        myService.getMediaManager().play();
        myService.updateNotification();
        isCreate = true;
    }

    /**
     * Marks each recent row selected when its path equals the playing song's path, and unmarks the
     * rest.
     */
    private void checkFocus() {
        for (int i = 0; i < arrRecetly.size(); i++) {
            if (arrRecetly.get(i).getPath().equals(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath())) {
                arrRecetly.get(i).setSelect(true);
            } else {
                arrRecetly.get(i).setSelect(false);
            }
        }
    }

    /**
     * Counts and the play and love icons are set on every poll. The costlier refresh runs only
     * when isCreate or the service's artwork flag is set. Any exception is swallowed so the poll
     * continues.
     */
    private void upDateUI() {
        try {
            if (myService != null) {
                rlLoad.setVisibility(View.GONE);
                tvTotalSong.setText(totalSongMax + " " + getString(R.string.Song));
                tvTotalLove.setText(arrLoveSong.size() + " " + getString(R.string.Song));
                tvTotalVideo.setText(totalVideoMax + " " + getString(R.string.Video));
                // The pause icon shows only for status 1; every other status shows play.
                if (myService.getMediaManager().getStatusRun() == 1) {
                    imgPlay.setImageResource(R.drawable.pause);
                } else {
                    imgPlay.setImageResource(R.drawable.play);
                }
                try {
                    if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))) {
                        imgLove.setImageResource(R.drawable.love);
                    } else {
                        imgLove.setImageResource(R.drawable.not_love);
                    }
                } catch (Exception e) {
                }
                // Both flags reset after one refresh. This branch is also what records each newly
                // current song into recents.
                if (isCreate || myService.isNeedUpdateAvata()) {
                    tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
                    tvNameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
                    addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                    isCreate = false;
                    myService.setNeedUpdateAvata(false);
                    loadImage();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unbinds only when myService is set, since the binding connects asynchronously and may not
     * have completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (updateFocus != null) unregisterReceiver(updateFocus);
        if (myService != null) unbindService(connection);
    }

    /**
     * Any ACTION_FOCUS broadcast sets isCreate, so the bar and recents refresh on the next poll.
     */
    private class UpdateFocus extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FOCUS".equals(intent.getAction())) {
                isCreate = true;
            }
        }
    }

    /**
     * Removes the entry from the Recently table and the list only; the file itself stays.
     */
    @Override
    public void callBackDeleteFromList(int position) {
        database.deleteSongFromRecently(arrRecetly.get(position));
        arrRecetly.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * On N and later, requests access to the whole storage volume holding the path (null
     * directory), with the result coming back under DELETE_CODE. Earlier versions delete right
     * away.
     */
    public void takeCardUriPermission(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
            StorageVolume volume = sm.getStorageVolume(file);
            Intent intent2 = volume.createAccessIntent(null);
            try {
                startActivityForResult(intent2, DELETE_CODE);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            deleteFile(arrRecetly.get(clickPosition), clickPosition);
        }
    }

    /**
     * On RESULT_OK for DELETE_CODE, keeps the granted tree in pickedDir and takes a persistable
     * read and write grant. It then resumes deleting the row saved in clickPosition; a cancelled
     * result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode == Activity.RESULT_OK && requestCode == DELETE_CODE) {
            Uri uri = resultData.getData();
            Log.e("uri", "uri:" + uri);
            pickedDir = DocumentFile.fromTreeUri(this, uri);
            grantUriPermission(getPackageName(), uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
            deleteFile(arrRecetly.get(clickPosition), clickPosition);
        }
    }

    /**
     * Entry point for deleting a file. The position is saved first for the asynchronous path.
     */
    @Override
    public void callBackUpdateData(Song song, int position) {
        clickPosition = position;
        // Environment.getExternalStoragePublicDirectory("") gives the primary external storage
        // root. A path like /storage/emulated/0/Music/a.mp3 contains it and is deleted directly,
        // while /storage/1234-ABCD/Music/a.mp3 needs volume access first.
        if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
            takeCardUriPermission(song.getPath());
        } else {
            deleteFile(song, position);
        }
    }

    /**
     * Refuses to delete the playing song. Otherwise it removes the row from the Recently table,
     * the list, the adapter and the favorites (first path match). It deletes the MediaStore entry
     * and then the file itself, either through the document tree or through NewFileUtils, and
     * finishes by rescanning songs.
     */
    public void deleteFile(Song song, int position) {
        File file;
        // Reference comparison: true only when playback runs on this very recents list, as set by
        // onClick(int).
        if (myService.getMediaManager().getArrSong() == arrRecetly) {
            if (!myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath().equals(song.getPath())) {
                // Here the queue is arrRecetly itself, so removing an earlier row shifts the
                // playing song down. With the current position at 5 and row 2 deleted, the
                // position becomes 4 and the same song stays current.
                if (position < myService.getMediaManager().getPotision()) {
                    myService.getMediaManager().setPotision((myService.getMediaManager().getPotision() - 1));
                    database.deleteSongFromRecently(arrRecetly.get(position));
                    arrRecetly.remove(position);
                    adapter.notifyItemRemoved(position);
                    for (int j = 0; j < arrLoveSong.size(); j++) {
                        if (arrLoveSong.get(j).getPath().equals(song.getPath())) {
                            database.deleteSong(song);
                            arrLoveSong.remove(j);
                            break;
                        }
                    }
                    if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                        try {
                            file = new File(song.getPath());
                            Const.deleteFileFromMediaStore(getContentResolver(), file);
                        } catch (Exception e) {
                        }
                        // For /storage/1234-ABCD/Music/a.mp3 the pieces are "", storage,
                        // 1234-ABCD, Music, a.mp3. Removing /storage and then /1234-ABCD/ leaves
                        // Music/a.mp3, whose segments are walked from the tree root.
                        String[] splits = song.getPath().split(File.separator);
                        String path = song.getPath().replace(File.separator + splits[1], "");
                        String path2 = path.replace(File.separator + splits[2] + File.separator, "");
                        String[] splits1 = path2.split(File.separator);
                        // The walk stops as soon as findFile returns null; a null result shows an
                        // error toast instead of deleting.
                        for (int j = 0; j < splits1.length && pickedDir != null; j++) {
                            pickedDir = pickedDir.findFile(splits1[j]);
                        }
                        if (pickedDir != null) pickedDir.delete();
                        else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            file = new File(song.getPath());
                            Const.deleteFileFromMediaStore(getContentResolver(), file);
                        } catch (Exception e) {
                        }
                        // Deletion through NewFileUtils with a Uri built from the plain path;
                        // deleteOnExit only schedules removal for when the VM exits.
                        NewFileUtils.deleteFile(getBaseContext(), Uri.parse(song.getPath()));
                        file = new File(song.getPath());
                        file.deleteOnExit();
                    }
                    // Rescans after deleting so the song count shown by the next poll drops.
                    myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
                    totalSongMax = myService.getMediaManager().getAllSong().size();
                } else {
                    database.deleteSongFromRecently(arrRecetly.get(position));
                    arrRecetly.remove(position);
                    adapter.notifyItemRemoved(position);
                    for (int j = 0; j < arrLoveSong.size(); j++) {
                        if (arrLoveSong.get(j).getPath().equals(song.getPath())) {
                            database.deleteSong(song);
                            arrLoveSong.remove(j);
                            break;
                        }
                    }
                    if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                        try {
                            file = new File(song.getPath());
                            Const.deleteFileFromMediaStore(getContentResolver(), file);
                        } catch (Exception e) {
                        }
                        // Same path-to-tree-segments walk as above, for a song at or after the
                        // current position, where the position needs no change.
                        String[] splits = song.getPath().split(File.separator);
                        String path = song.getPath().replace(File.separator + splits[1], "");
                        String path2 = path.replace(File.separator + splits[2] + File.separator, "");
                        String[] splits1 = path2.split(File.separator);
                        for (int j = 0; j < splits1.length && pickedDir != null; j++) {
                            pickedDir = pickedDir.findFile(splits1[j]);
                        }
                        if (pickedDir != null) pickedDir.delete();
                        else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            file = new File(song.getPath());
                            Const.deleteFileFromMediaStore(getContentResolver(), file);
                        } catch (Exception e) {
                        }
                        NewFileUtils.deleteFile(getBaseContext(), Uri.parse(song.getPath()));
                        file = new File(song.getPath());
                        file.deleteOnExit();
                    }
                    myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
                    totalSongMax = myService.getMediaManager().getAllSong().size();
                }
            } else {
                Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Playback runs on some other list here, so the playing song is identified by path.
            if (!song.getPath().equals(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath())) {
                database.deleteSongFromRecently(arrRecetly.get(position));
                arrRecetly.remove(position);
                adapter.notifyItemRemoved(position);
                // Finds the song in the service list by path. If it sits before the current
                // position, the position drops by one before removal; for example, at position 3,
                // deleting index 1 leaves the same song at position 2.
                for (int j = 0; j < myService.getMediaManager().getArrSong().size(); j++) {
                    if (myService.getMediaManager().getArrSong().get(j).getPath().equals(song.getPath())) {
                        if (j < myService.getMediaManager().getPotision()) {
                            myService.getMediaManager().setPotision((myService.getMediaManager().getPotision() - 1));
                            myService.getMediaManager().getArrSong().remove(j);
                        } else {
                            myService.getMediaManager().getArrSong().remove(j);
                        }
                        break;
                    }
                }
                for (int j = 0; j < arrLoveSong.size(); j++) {
                    if (arrLoveSong.get(j).getPath().equals(song.getPath())) {
                        database.deleteSong(song);
                        arrLoveSong.remove(j);
                        break;
                    }
                }
                if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                    try {
                        file = new File(song.getPath());
                        Const.deleteFileFromMediaStore(getContentResolver(), file);
                    } catch (Exception e) {
                    }
                    // Same segment walk: the first two path components are dropped and the rest
                    // are followed from the granted tree root.
                    String[] splits = song.getPath().split(File.separator);
                    String path = song.getPath().replace(File.separator + splits[1], "");
                    String path2 = path.replace(File.separator + splits[2] + File.separator, "");
                    String[] splits1 = path2.split(File.separator);
                    for (int j = 0; j < splits1.length && pickedDir != null; j++) {
                        pickedDir = pickedDir.findFile(splits1[j]);
                    }
                    if (pickedDir != null) pickedDir.delete();
                    else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        file = new File(song.getPath());
                        Const.deleteFileFromMediaStore(getContentResolver(), file);
                    } catch (Exception e) {
                    }
                    // Here deleteOnExit is scheduled only when NewFileUtils reports failure.
                    if (!NewFileUtils.deleteFile(getBaseContext(), Uri.parse(song.getPath()))) {
                        file = new File(song.getPath());
                        file.deleteOnExit();
                    }
                }
                myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
                totalSongMax = myService.getMediaManager().getAllSong().size();
            } else {
                Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Checks against arrLoveSong as last loaded, then reloads it after deleting the row.
     */
    @Override
    public void callBackDeleteFavorite(int position) {
        boolean isCheck = checkLove(arrRecetly.get(position));
        if (isCheck) {
            database.deleteSong(arrRecetly.get(position));
            arrLoveSong = getListLoveSong();
            Toast.makeText(this, getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.Songs_do_not_exist_in_favorites), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads before checking, so a song already in the table is never inserted twice; the reload
     * after inserting updates the count shown at the next poll.
     */
    @Override
    public void callBackAddLove(int position) {
        arrLoveSong = getListLoveSong();
        if (!checkLove(arrRecetly.get(position))) {
            database.insertSong(arrRecetly.get(position));
            arrLoveSong = getListLoveSong();
            Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.The_song_already_exists_in_the_favorite), Toast.LENGTH_SHORT).show();
        }
    }
}
