/*
 * Runs the music library screen: tabbed song lists, a bottom bar that mirrors playback in the
 * bound MyService, favorite toggling and song deletion. onCreate prepares the SQLite tables and
 * views, then asks for storage read permission. Once permission is granted, it starts and binds
 * the service and posts a runnable that reschedules itself every 50 ms to redraw the bar. The
 * isCreate flag makes the bar's text, artwork and recently-played record update once per song
 * change; next, restart, picking a song and the ACTION_FOCUS broadcast all set it. Deleting a song
 * outside the public storage root first asks for directory access, and onActivityResult then
 * finishes the delete with the saved song and position.
 */
package com.sysafen.viewer.screen.activity_music;

import android.Manifest;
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
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.View;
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
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zaldaza.documentreader.ads.AdsTask;
import com.google.android.material.tabs.TabLayout;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.TabViewAdapter;
import com.sysafen.viewer.callback.AddToLove2;
import com.sysafen.viewer.callback.DeleteFavorite;
import com.sysafen.viewer.callback.EventClick2;
import com.sysafen.viewer.callback.UpdateData;
import com.sysafen.viewer.constans.Const;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.screen.fragment_music.AllSongFragment;
import com.sysafen.viewer.service_music.MyService;
import com.sysafen.viewer.util.util_music.NewFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callback interfaces: onClick2 replaces the play queue, callBackAddLove2 adds a
 * favorite, callBackUpdateData starts a delete, and callBackDeleteFavorite does nothing.
 */
public class LibraryActivity extends AppCompatActivity implements View.OnClickListener, EventClick2, AddToLove2, DeleteFavorite, UpdateData {
    /**
     * True means the next upDateUI pass rewrites title, singer and artwork and records the song as
     * recent. It starts true so the first pass after binding fills the bar.
     */
    private boolean isCreate = true;
    private RelativeLayout rlAdmob;
    private AdsTask adsTask;
    private TabLayout tlLibrary;
    private ViewPager vpLibrary;
    private MyService myService;
    private TextView tvnameSongBar, tvSingerBar;
    private LinearLayout llMusicBar;
    private CircleImageView cimgAvata;
    private ImageView imgLove, imgNext, imgPlay, imgSearch, imgBack;
    private Database database;
    /**
     * Root of the granted document tree. deleteFile walks it downward by reassigning it to each
     * child, so after a walk it no longer holds the root.
     */
    private DocumentFile pickedDir;
    /**
     * This field and clickPosition carry the pending delete across the startActivityForResult
     * round trip.
     */
    private Song songDelete;
    private int clickPosition = 0;
    /**
     * Snapshot of the Recently table, refreshed only by checkRecently; deleteFile works on
     * whatever snapshot was loaded last.
     */
    private List<Song> arrRecetly = new ArrayList<>();
    private List<Song> arrLoveSong = new ArrayList<>();
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver updateFocus;

    @Override
    public void callBackAddLove2(int i) {
        // Favorites are reloaded first so checkLove tests against stored rows. Index i refers to
        // the list AllSongFragment shows, not the current queue.
        arrLoveSong = getListLoveSong();
        // checkLove matches on path only, so two rows with the same path count as one favorite.
        if (checkLove(AllSongFragment.arrSong.get(i)) == false) {
            database.insertSong(AllSongFragment.arrSong.get(i));
            arrLoveSong = getListLoveSong();
            Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(LibraryActivity.this, getString(R.string.The_song_already_exists_in_the_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also receives the broadcasts this activity sends from nextFocus. Delivery is asynchronous,
     * so the flag is reset a little after the send.
     */
    private class UpdateFocus extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FOCUS".equals(intent.getAction())) {
                isCreate = true;
            }
        }
    }

    @Override
    public void callBackUpdateData(Song song, int i) {
        // Both values are saved before branching because the access-request path only resumes
        // later, in onActivityResult.
        clickPosition = i;
        songDelete = song;
        // Example: if the public root is /storage/emulated/0, a file at
        // /storage/emulated/0/Music/a.mp3 is deleted directly, while /storage/card/Music/a.mp3
        // first needs tree access.
        if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
            takeCardUriPermission(song);
        } else {
            deleteFile(song, i);
        }
    }

    /**
     * Request code that ties the access result in onActivityResult back to takeCardUriPermission.
     */
    private static final int DELETE_CODE = 97;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled or refused access request stops here, so the song and the lists are left
        // untouched.
        if (resultCode == RESULT_OK) {

            if (requestCode == DELETE_CODE) {

                Uri treeUri = resultData.getData();
                Log.e("uri", "uri:" + treeUri);
                // Reset to the root of the new grant on each result, so the walk in deleteFile
                // starts from the top of the tree.
                pickedDir = DocumentFile.fromTreeUri(this, treeUri);

                // Lưu lại sau đó tị dùng
                grantUriPermission(this.getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // A persistable grant keeps the tree usable after the app restarts, not only for
                // this result.
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Resumes the delete with the song and position saved in callBackUpdateData.
                deleteFile(songDelete, clickPosition);

            }
        }
    }

    public void takeCardUriPermission(Song song) {
        // StorageManager.getStorageVolume and createAccessIntent need API 24. Older devices go
        // straight to deleteFile with pickedDir as it was last set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(song.getPath());
            StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            StorageVolume sv = sm.getStorageVolume(file);
            // A null directory asks for access to the whole volume that holds the file.
            Intent intent = sv.createAccessIntent(null);
            try {
                // If no activity handles the intent, the exception is swallowed and nothing is
                // deleted.
                startActivityForResult(intent, DELETE_CODE);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            deleteFile(song, clickPosition);
        }
    }

    /**
     * Reads the current song from the service queue at the service position on every pass. Any
     * exception, such as an empty queue, is caught by the runnable, so that pass leaves the bar
     * unchanged.
     */
    private void upDateUI() {
        // Status 1 shows the pause icon; every other status shows the play icon.
        if (myService.getMediaManager().getStatusRun() == 1) {
            imgPlay.setImageResource(R.drawable.pause);
        } else {
            imgPlay.setImageResource(R.drawable.play);
        }

        if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())) == true) {
            imgLove.setImageResource(R.drawable.love);
        } else {
            imgLove.setImageResource(R.drawable.not_love);
        }
        if (isCreate) {
            tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
            tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
            // The flag is cleared before loading the image and recording the song, so the 50 ms
            // loop does this work once per change. If either later call throws, the flag stays
            // false.
            isCreate = false;
            loadImage();
            addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
        }
    }


    /**
     * The database is opened first because initDataBase fills arrLoveSong. Permission comes last
     * because granting it starts the runnable, which uses the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        adsTask = AdsTask.getInstance(this);
        initDataBase();
        initView();
        getPermisstion();
    }

    private void initView() {
        rlAdmob = findViewById(R.id.rl_ad);
        tlLibrary = findViewById(R.id.tl_library);
        vpLibrary = findViewById(R.id.vp_library);
        tvnameSongBar = findViewById(R.id.tv_name_song_bar);
        tvnameSongBar.setSelected(true);
        tvSingerBar = findViewById(R.id.tv_name_singer_bar);
        llMusicBar = findViewById(R.id.ll_music_bar);
        cimgAvata = findViewById(R.id.cimg_avata);
        imgLove = findViewById(R.id.img_love_bar);
        imgNext = findViewById(R.id.img_next_bar);
        imgPlay = findViewById(R.id.img_play_bar);
        imgSearch = findViewById(R.id.img_search);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        llMusicBar.setOnClickListener(this);
        // The tab layout takes its tabs and titles from the pager adapter.
        vpLibrary.setAdapter(new TabViewAdapter(getSupportFragmentManager(), getBaseContext()));
        tlLibrary.setupWithViewPager(vpLibrary);


        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        updateFocus = new UpdateFocus();
        intentFilter.addAction("ACTION_FOCUS");
        registerReceiver(updateFocus, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getPermisstion() {
        // Request code 100 is matched in onRequestPermissionsResult. If permission is already
        // granted, startup continues at once.
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            // The service is both started and bound, so it keeps running after onDestroy unbinds
            // it. The runnable checks for a null service because binding finishes asynchronously.
            startMyService();
            runOnUiThread(runnable);
        }
    }

    private void startMyService() {
        Intent intent = new Intent(this, MyService.class);
        this.startService(intent);
        startBoundService();
    }

    private void startBoundService() {
        Intent intent = new Intent(this, MyService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array from a cancelled dialog, only shows a toast. The
        // service is never started and the bar is never refreshed.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMyService();
            runOnUiThread(runnable);
        } else {
            Toast.makeText(this, "Khong co quyen", Toast.LENGTH_SHORT).show();
        }
    }

    private void initDataBase() {
        // Opens database Data.db at version 1.
        database = new Database(this, "Data.db", null, 1);
        // Both tables share the same four columns and have no unique key, so duplicates are kept
        // out in code by checkLove and checkRecently.
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        database.queryData("CREATE TABLE IF NOT EXISTS Recently(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();
    }

    private List<Song> getListLoveSong() {
        List<Song> arrs = new ArrayList<>();
        arrs.clear();
        // Columns are read by index 0 to 2, so the column order in CREATE TABLE matters.
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Song song = new Song();

            String pathUrl = cursor.getString(0);
            // Apostrophes are stored as "&#39;" and restored on every read. The image column is
            // not read here, so songs loaded from favorites carry no image.
            if (pathUrl.contains("&#39;")) {
                pathUrl = pathUrl.replace("&#39;", "'");
            }
            song.setPath(pathUrl);

            String name = cursor.getString(1);
            if (name.contains("&#39;")) {
                name = name.replace("&#39;", "'");
            }
            song.setNameSong(name);

            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            song.setSinger(singer);

            arrs.add(song);
            cursor.moveToNext();
        }
        return arrs;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.img_love_bar:
                // Toggles the favorite state of the song now playing. The list is reloaded before
                // and after each change so checkLove and the icon see the stored rows.
                try {
                    arrLoveSong = getListLoveSong();
                    if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())) == true) {
                        database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(LibraryActivity.this, "Đã bỏ thích ", Toast.LENGTH_SHORT).show();
                    } else {
                        database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(LibraryActivity.this, "Đã thêm vào bài hát yêu thích", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.img_play_bar:
                // Status 1 pauses, 2 calls play and 3 calls start; any other status only refreshes
                // the notification.
                try {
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
                Intent intent = new Intent(this, SearchActivityMusic.class);
                startActivity(intent);
                overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);
                break;
            case R.id.img_next_bar:
                try {
                    // The old song's selection flag is cleared before advancing so only the new
                    // song stays marked.
                    myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
                    myService.getMediaManager().next();
                    myService.updateNotification();
                    // Broadcasts focus and sets isCreate so the bar redraws its title, artwork and
                    // recent entry for the new song.
                    nextFocus();

                    isCreate = true;
                } catch (Exception e) {
                }
                break;
            case R.id.ll_music_bar:
                Intent intent2 = new Intent(this, MainMusicActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.up_animation, R.anim.fade_animation);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.down_close_animation);
    }

    /**
     * Created on the UI thread, so the runnable and the view updates run on the main looper.
     */
    Handler handler = new Handler();
    // refreshes the music bar every 50 ms
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Until binding completes the service is null and the pass is skipped, but the loop
            // keeps going.
            if (myService != null) {
                try {
                    upDateUI();

                } catch (Exception e) {
                }
            }

            // Rescheduled on every pass, so the loop runs until onDestroy removes the callback.
            handler.postDelayed(runnable, 50);
        }
    };


    /**
     * onServiceDisconnected keeps the old reference, so later calls still go to that service
     * object.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.LocalBinder mLocalBinder = (MyService.LocalBinder) service;
            myService = mLocalBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onClick2(List<Song> songs, int i) {
        // Picks made before the service is bound are ignored.
        if (myService == null) return;
        // Replaces the queue and position, then starts playback. isCreate makes the bar pick up
        // the new song on the next pass.
        myService.getMediaManager().setArrSong(songs);
        myService.getMediaManager().setPotision(i);
        myService.getMediaManager().play();
        myService.updateNotification();
        isCreate = true;
    }

    /**
     * Linear scan by path over the cached favorites. Callers reload arrLoveSong first when they
     * need the stored state; an empty list gives false.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Favorites are reloaded so the love icon shows rows written while this screen was
        // stopped.
        arrLoveSong = getListLoveSong();
        nextFocus();

        isCreate = true;
    }

    public void nextFocus() {
        // Implicit broadcast with action ACTION_FOCUS; this activity's own UpdateFocus receiver
        // gets it as well.
        Intent intent = new Intent("ACTION_FOCUS");
        sendBroadcast(intent);
    }


    public void loadImage() {
        // Loads the current song's image; if the load fails, Glide shows the app icon.
        Glide.with(getBaseContext())
                .load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong())
                .error(R.drawable.icon_app)
                .into(cimgAvata);
    }

    /**
     * checkRecently reloads arrRecetly, so the size test uses fresh table contents. Example: with
     * 30 rows, the last entry returned by getAllRecently is deleted and the new song is inserted,
     * leaving 30 rows.
     */
    public void addSongToRecently(Song song) {
        if (checkRecently(song) == false) {
            if (arrRecetly.size() >= 0 && arrRecetly.size() < 30) {
                database.insertSongToRecently(song);
            } else {
                database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size() - 1));
                database.insertSongToRecently(song);
            }
        }
    }

    /**
     * Refreshes arrRecetly from the table as a side effect, which addSongToRecently and deleteFile
     * rely on.
     */
    public boolean checkRecently(Song song) {
        boolean isCheck = false;
        arrRecetly = getAllRecently();
        for (int i = 0; i < arrRecetly.size(); i++) {
            if (song.getPath().equals(arrRecetly.get(i).getPath())) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * Rows whose file no longer exists are deleted from the table during the scan and left out of
     * the result, so only playable songs come back.
     */
    public List<Song> getAllRecently() {
        List<Song> listSong = new ArrayList<>();
        Cursor cursor = database.getAllRecently();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            String path = cursor.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            File file = new File(path);
            if (file.exists()) {
                String name = cursor.getString(1);
                if (name.contains("&#39;")) {
                    name = name.replace("&#39;", "'");
                }
                String singer = cursor.getString(2);
                if (singer.contains("&#39;")) {
                    singer = singer.replace("&#39;", "'");
                }
                String img = cursor.getString(3);
                Song song = new Song();
                song.setPath(path);
                song.setSinger(singer);
                song.setNameSong(name);
                // The stored image column is parsed back into a Uri.
                song.setImgSong(Uri.parse(img));
                listSong.add(song);
            } else {
                Song song = new Song();
                song.setPath(path);
                database.deleteSongFromRecently(song);
            }
            cursor.moveToNext();
        }
        return listSong;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        unregisterReceiver(updateFocus);
        if (myService != null) unbindService(connection);
    }

    @Override
    public void callBackDeleteFavorite(int i) {

    }

    /**
     * Refuses to delete the song now playing. Otherwise it fixes the service position, removes the
     * song from the recents and favorites tables, deletes the file, removes it from
     * AllSongFragment's list at position and reloads all songs into the service.
     */
    public void deleteFile(Song song, int position) {

        // xoa file tren list uu tien trong album all_song
        if (myService.getMediaManager().getArrSong() == myService.getMediaManager().getAllMp3Update()) {

            Song songAfter = myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision());
            if (songAfter.getPath().equals(song.getPath())) {
                Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
            } else {

                // tinh toan lai vi tri cua bai hat dang dc chon sau khi xoa bai hat do
                if (position < myService.getMediaManager().getPotision()) {
                    myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                }
                // xoa o danh sach danh sach nghe gan day
                for (int i = 0; i < arrRecetly.size(); i++) {
                    if (arrRecetly.get(i).getPath().equals(song.getPath())) {
                        database.deleteSongFromRecently(song);
                        arrRecetly.remove(i);
                    }
                }

                // xoa o danh sach bai hat gay thich
                for (int i = 0; i < arrLoveSong.size(); i++) {
                    if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                        database.deleteSong(song);
                        arrLoveSong.remove(i);
                        break;
                    }
                }

                // Same test as callBackUpdateData; files outside the public root can only be
                // deleted through the tree grant held in pickedDir.
                if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {

                    try {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
                    } catch (Exception e) {
                    }

                    // xoa file tren the nho qua DocumentFile
                    String[] mangCongViec = song.getPath().split(File.separator);
                    // Example: /storage/card/Music/a.mp3 splits into "", "storage", "card",
                    // "Music", "a.mp3". Removing "/storage" and then "/card/" leaves Music/a.mp3,
                    // which is the path relative to the volume root.
                    String duongDanConLai = song.getPath().replace(File.separator + mangCongViec[1], "");
                    // /storage/B9C5-8F16  Sd card

                    duongDanConLai = duongDanConLai.replace(File.separator + mangCongViec[2] + File.separator, "");

                    String[] mangCon = duongDanConLai.split(File.separator);

                    // Each step moves to the matching child. A missing segment makes pickedDir
                    // null, which ends the loop and shows an error toast.
                    for (int i = 0; i < mangCon.length && pickedDir != null; i++) {
                        pickedDir = pickedDir.findFile(mangCon[i]);
                    }
                    if (pickedDir != null) pickedDir.delete();
                    else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The MediaStore row is removed first so media queries stop listing the
                        // song, even if the file deletion below fails.
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
                    } catch (Exception e) {
                    }
                    // deleteOnExit only schedules removal for when the VM exits normally.
                    NewFileUtils.deleteFile(getBaseContext(), Uri.parse(song.getPath()));
                    File fdelete = new File(song.getPath());
                    fdelete.deleteOnExit();
                }

                // xoa list tren 1 man hinh
                AllSongFragment.arrSong.remove(position);
                // Uses the same position as the fragment's list, so the fragment's rows must still
                // be in the order that produced it.
                AllSongFragment.adapter.notifyItemRemoved(position);

                // cap nhat lai dieu du lieu
                myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
            }

        } else {
            // The queue is a different list, so the song's queue index is found by path rather
            // than taken from position.
            Song songAfter = myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision());

            // The song now playing is refused here, as in the first branch.
            if (!song.getPath().equals(songAfter.getPath())) {    // xoa bai hat khong phai bai hat dang duoc chon

                {
                    for (int i = 0; i < arrRecetly.size(); i++) {
                        if (arrRecetly.get(i).getPath().equals(song.getPath())) {
                            database.deleteSongFromRecently(arrRecetly.get(i));
                            arrRecetly.remove(i);
                            break;
                        }
                    }

                    // Example: with the current index at 3 and the match at 1, the position drops
                    // to 2 before the removal so it keeps pointing at the same song. A match after
                    // the current index needs no change.
                    for (int i = 0; i < myService.getMediaManager().getArrSong().size(); i++) {
                        if (myService.getMediaManager().getArrSong().get(i).getPath().equals(song.getPath())) {
                            if (i < myService.getMediaManager().getPotision()) {
                                myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                                myService.getMediaManager().getArrSong().remove(i);
                                break;
                            } else {
                                myService.getMediaManager().getArrSong().remove(i);
                                break;
                            }
                        }
                    }

                    // Favorites are matched by path, and the first match is removed from the table
                    // and the cached list.
                    for (int i = 0; i < arrLoveSong.size(); i++) {
                        if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                            database.deleteSong(song);
                            arrLoveSong.remove(i);
                            break;
                        }
                    }

                    // Same split between tree-grant deletion and direct deletion as in the first
                    // branch.
                    if (!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {

                        try {
                            Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
                        } catch (Exception e) {
                        }

                        // xoa file tren the nho qua DocumentFile
                        String[] mangCongViec = song.getPath().split(File.separator);
                        // Same path trimming as the first branch: the storage segment and the
                        // volume segment are removed, leaving the path inside the granted tree.
                        String duongDanConLai = song.getPath().replace(File.separator + mangCongViec[1], "");
                        // /storage/B9C5-8F16  Sd card

                        duongDanConLai = duongDanConLai.replace(File.separator + mangCongViec[2] + File.separator, "");

                        String[] mangCon = duongDanConLai.split(File.separator);

                        // Walks the tree one segment at a time; if a segment is missing, the error
                        // toast is shown.
                        for (int i = 0; i < mangCon.length && pickedDir != null; i++) {
                            pickedDir = pickedDir.findFile(mangCon[i]);
                        }
                        if (pickedDir != null) pickedDir.delete();
                        else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
                        } catch (Exception e) {
                        }
                        NewFileUtils.deleteFile(getBaseContext(), Uri.parse(song.getPath()));
                        File fdelete = new File(song.getPath());
                        fdelete.deleteOnExit();
                    }

                    // xoa list tren 1 man hinh
                    AllSongFragment.arrSong.remove(position);
                    // Removes the row from the fragment's list by the clicked position, which can
                    // differ from the song's index in the queue.
                    AllSongFragment.adapter.notifyItemRemoved(position);

                    // cap nhat lai dieu du lieu
                    myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
                }
            } else {

                // Reached only when the song to delete is the current song in the queue.
                Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
