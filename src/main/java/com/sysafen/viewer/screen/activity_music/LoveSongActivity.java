/*
 * Shows the favourite songs stored in the LoveSong table of a local SQLite database as a list,
 * with a bottom bar that controls playback in the bound MyService. onCreate loads the favourites,
 * builds the views and adapter, and then asks for storage read permission. Once permission is
 * granted it starts and binds the service and starts a runnable that polls it every 50 ms to
 * refresh the bar's cover, titles and play and love icons. The adapter calls back into this
 * activity for taps, favourite removal and file deletion, which edit arrLoveSong, the database and
 * the service's MediaManager list and position together. An "ACTION_FOCUS" broadcast re-marks the
 * playing song and forces the bar to reload.
 */
package com.sysafen.viewer.screen.activity_music;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as every callback the song adapter needs, so each adapter
 * built here receives this activity several times.
 */
public class LoveSongActivity extends AppCompatActivity implements View.OnClickListener, EventClick, AddToLove, DeleteFavorite, DeleteFromList, UpdateData {

    private CircleImageView cimgAvata;
    private ImageView imgSearch, imgPlay, imgNext, imgLove, imgBack;
    private ImageView imgPlayRandom;
    private TextView tvnameSongBar, tvSingerBar;
    private LinearLayout llMusicBar;
    private RecyclerView recyclerView;
    private RecycleViewSongAdapter adapter;
    /**
     * Holds the LoveSong rows in cursor order and is the list the adapter displays, so whenever
     * this field is replaced, a new adapter is built and set on the RecyclerView.
     */
    private List<Song> arrLoveSong = new ArrayList<>();
    /**
     * Reloaded from the database on each checkRecently call. It drives the 30-entry cap on recent
     * songs and lets file deletion remove the same song from that table.
     */
    private List<Song> arrRecetly = new ArrayList<>();
    /**
     * Always a fresh copy of the favourites, built just before it is handed to the service's
     * MediaManager as the play list.
     */
    private List<Song> arrSong;
    private Database database;
    /**
     * When true, the next upDateUI tick reloads the cover and titles and records the song as
     * recent. It is set again after taps, random play, skip and focus broadcasts.
     */
    private boolean isCreate = true;
    /**
     * Stays null until onServiceConnected runs, so every user of it either checks for null or runs
     * inside a try block.
     */
    private MyService myService;

    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver updateFocus;


    /**
     * Keeps the service instance from the local binder. A disconnect leaves the field unchanged.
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
     * Reschedules itself on every run, whether or not the service is bound yet, and swallows any
     * error from upDateUI. onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (myService != null) {
                try {
                    upDateUI();
                } catch (Exception e) {
                }
            }
            handler.postDelayed(runnable, 50);
        }
    };

    @Override
    public void callBackAddLove(int position) {
        // Every row in this list is already a favourite, so adding from here only shows a message.
        Toast.makeText(LoveSongActivity.this, getString(R.string.The_song_already_exists_in_the_favorite), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callBackDeleteFavorite(int position) {
        // The row is deleted from the table before the list changes. When it is the last item, the
        // list and adapter are replaced instead of calling notifyItemRemoved.
        database.deleteSong(arrLoveSong.get(position));
        if (arrLoveSong.size() == 1) {
            arrLoveSong = new ArrayList<>();
            adapter = new RecycleViewSongAdapter(arrLoveSong, this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, "FAVORITE", this);
            recyclerView.setAdapter(adapter);
        } else {
            arrLoveSong.remove(position);
            adapter.notifyItemRemoved(position);
        }
        Toast.makeText(this, getString(R.string.Delete_favorite), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callBackDeleteFromList(int position) {

    }

    @Override
    public void callBackUpdateData(Song songObject, int position) {
        // Deletes the song file from the device. It refuses when the song's path matches the path
        // of the song at the service's current position.
        if (!songObject.getPath().equals(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath())) {
            //Xoa vi tri hien tai nho hon vi tri dang duoc phat
            if (arrLoveSong == myService.getMediaManager().getArrSong()) {
                //truong hop arrLoveSong cung la ds hien tai
                if (position < myService.getMediaManager().getPotision()) {
                    //set lai vi tri (giam 1)
                    myService.getMediaManager().setPotision((myService.getMediaManager().getPotision() - 1));
                }
                //xoa khoi ds gan day neu co
                for (int i = 0; i < arrRecetly.size(); i++) {
                    if (arrRecetly.get(i).getPath().equals(songObject.getPath())) {
                        database.deleteSongFromRecently(songObject);
                        arrRecetly.remove(i);
                        break;
                    }
                }
            } else {
                //truong hop ds yeu thick va ds hien tai khac nhau
                //duyet 1 vong ds hien tai ,kiem tra xem co bai hat can xoa khong
                for (int i = 0; i < myService.getMediaManager().getArrSong().size(); i++) {
                    if (songObject.getPath().equals(myService.getMediaManager().getArrSong().get(i).getPath())) {
                        //co ton tai bai nay trong ds hien tai
                        if (i < myService.getMediaManager().getPotision()) {
                            //vi tri từ 0 đếïn vi tri bai hat hien tai
                            //giam vi tri bai hat hien tai di 1
                            myService.getMediaManager().setPotision((myService.getMediaManager().getPotision() - 1));
                            //xoa trong ds hien tai
                            myService.getMediaManager().getArrSong().remove(i);
                        } else {
                            //vi tri tu sau vi tri bai hien tai
                            //xoa trong ds hien tai
                            myService.getMediaManager().getArrSong().remove(i);
                        }
                        break;
                    }
                }

                //xoa khoi ds gan day neu co
                for (int i = 0; i < arrRecetly.size(); i++) {
                    if (arrRecetly.get(i).getPath().equals(songObject.getPath())) {
                        database.deleteSongFromRecently(songObject);
                        arrRecetly.remove(i);
                        break;
                    }
                }
            }
            // Either way the song leaves the favourites. The file is removed from the media store,
            // and then the service's full song list is reloaded so it no longer includes the file.
            database.deleteSong(songObject);
            arrLoveSong.remove(position);
            adapter.notifyItemRemoved(position);
            // The table row, list row and media store entry are removed in that order before the
            // service reloads its full song list.
            Const.deleteFileFromMediaStore(getContentResolver(), new File(songObject.getPath()));
            myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
            return;
        }
        Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the current song as getArrSong().get(getPotision()), which needs a non-empty list with
     * the position in range. Otherwise the call throws, and the runnable's catch absorbs it.
     */
    private void upDateUI() {
        if (myService != null) {
            if (isCreate || myService.isNeedUpdateAvata()) {
                loadImage();
                // Adding to recent songs happens here, so it runs once per song change and not on
                // every tick.
                addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
                tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
                isCreate = false;
                // Clearing both flags stops the cover reload and the recent-song insert from
                // repeating every 50 ms.
                myService.setNeedUpdateAvata(false);
            }
            // 1 = dang phat
            if (myService.getMediaManager().getStatusRun() == 1)
                imgPlay.setImageResource(R.drawable.pause);
            else imgPlay.setImageResource(R.drawable.play);
            // The love icon is recomputed on every tick from a path match against the favourites,
            // so changes made through the list show up without any extra call.
            if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())))
                imgLove.setImageResource(R.drawable.love);
            else imgLove.setImageResource(R.drawable.not_love);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.rcv_love_song);
        tvnameSongBar = findViewById(R.id.tv_name_song_bar);
        tvnameSongBar.setSelected(true);
        tvSingerBar = findViewById(R.id.tv_name_singer_bar);
        llMusicBar = findViewById(R.id.ll_music_bar);
        cimgAvata = findViewById(R.id.cimg_avata);
        imgLove = findViewById(R.id.img_love_bar);
        imgNext = findViewById(R.id.img_next_bar);
        imgPlay = findViewById(R.id.img_play_bar);
        imgSearch = findViewById(R.id.img_search);
        imgPlayRandom = findViewById(R.id.img_random);
        imgBack = findViewById(R.id.img_back);

        imgBack.setOnClickListener(this);
        imgPlayRandom.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        llMusicBar.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // Runs before the adapter is built so the select flags are set before the first bind. It
        // reads the MediaManager singleton directly, so it works before the service is bound.
        checkFocus();

        adapter = new RecycleViewSongAdapter(arrLoveSong, this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, "FAVORITE", this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets select to true on each favourite whose path equals the playing song's path and to false
     * on the rest. Duplicate paths are all marked.
     */
    private void checkFocus() {
        MediaManager mediaManager = MediaManager.getInstance(this);
        //duyet ds yeu thich neu bai nao trung voi bai dang phat thi cho hien
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(mediaManager.getArrSong().get(mediaManager.getPotision()).getPath())) {
                arrLoveSong.get(i).setSelect(true);
            } else {
                arrLoveSong.get(i).setSelect(false);
            }
        }
    }

    private void getPermisstion() {
        // Request code 100 is the value onRequestPermissionsResult checks. Without permission,
        // neither the service nor the polling starts.
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        } else {
            //co quyen roi
            startMyService();
            runOnUiThread(runnable);
        }
    }

    private void startMyService() {
        Intent intent = new Intent(this, MyService.class);
        // The service is both started and bound, so it stays running after unbindService in
        // onDestroy.
        startService(intent);
        startBoundService();
    }

    private void startBoundService() {
        Intent intent = new Intent(this, MyService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, which the length test covers before
        // index 0 is read.
        if (requestCode == 100
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMyService();
            runOnUiThread(runnable);
        } else {
            Toast.makeText(this, "Khong co quyen", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_song);
        // The database must load first because initView builds the adapter on arrLoveSong.
        // Permission and the receiver follow once the views exist.
        initDataBase();

        initView();
        getPermisstion();
        registerFocus();
    }

    private void registerFocus() {
        updateFocus = new UpdateFocus();
        intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_FOCUS");
        // Registered here and unregistered in onDestroy, so onDestroy assumes this line has run.
        registerReceiver(updateFocus, intentFilter);
    }

    private class UpdateFocus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FOCUS".equals(intent.getAction())) {
                checkFocus();
                adapter.notifyDataSetChanged();
                // Setting isCreate makes the next poll reload the bar for the newly focused song.
                isCreate = true;
            }
        }
    }

    private void initDataBase() {
        database = new Database(this, "Data.db", null, 1);
        // Columns are read back by index in this order: path 0, name 1, singer 2 and image 3.
        String sqlTabeleLoveSong = "CREATE TABLE IF NOT EXISTS LoveSong" + "(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))";
        database.queryData(sqlTabeleLoveSong);
        arrLoveSong = getListLoveSong();
    }

    /**
     * Builds a new Song for each row in cursor order. An empty table yields an empty list, because
     * the cursor is already after the last row.
     */
    private List<Song> getListLoveSong() {
        String sql = "SELECT*FROM LoveSong";
        List<Song> list = new ArrayList<>();
        Cursor cursor = database.getData(sql);
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Song song = new Song();
            String path = cursor.getString(0);
            // Stored text has apostrophes written as "&#39;", so they are turned back into "'"
            // here.
            if (path.contains("&#39;")) path = path.replace("&#39;", "'");
            song.setPath(path);
            String name = cursor.getString(1);
            if (name.contains("&#39;")) name = name.replace("&#39;", "'");
            song.setNameSong(name);
            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) singer = singer.replace("&#39;", "'");
            song.setSinger(singer);
            // The image column is parsed into a Uri as stored and is never checked.
            Uri uri = Uri.parse(cursor.getString(3));
            song.setImgSong(uri);

            list.add(song);
            cursor.moveToNext();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, SearchActivityMusic.class);
                startActivity(intent);
                overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);
                break;
            case R.id.img_play_bar:
                try {
                    // 1 = dang phat, 2 = tam dung, 3 = dung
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
            case R.id.ll_music_bar:
                Intent intent1 = new Intent(this, MainMusicActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.up_animation, R.anim.fade_animation);
                break;
            case R.id.img_next_bar:
                try {
                    //bo chon bai hat dang phat
                    myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
                    myService.getMediaManager().next();
                    myService.updateNotification();

                    //cap nhat lai giao dien
                    checkFocus();
                    adapter.notifyDataSetChanged();
                    isCreate = true;
                } catch (Exception e) {

                }
                break;
            case R.id.img_random:
                if (myService == null) break;
                if (arrLoveSong.size() != 0) {
                    //remove foccus dang bi loc
                    myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
                    //random loai 1 dai hat khap trong ds;
                    int res = (int) (Math.random() * ((arrLoveSong.size() - 1) + 1));
                    // The index refers to the favourites copy that is installed as the play list
                    // right after, not to the old play list.
                    myService.getMediaManager().setPotision(res);
                    // 5 = phat ngau nhien
                    myService.getMediaManager().setStatusPlay(5);
                    arrSong = new ArrayList<>();
                    arrSong.clear();
                    arrSong.addAll(arrLoveSong);
                    myService.getMediaManager().setArrSong(arrSong);
                    myService.getMediaManager().play();
                    myService.updateNotification();

                    //cap nhat lai giao dien
                    adapter.notifyDataSetChanged();
                    isCreate = true;

                } else {
                    Toast.makeText(this, getString(R.string.Not_Song), Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.img_love_bar:
                try {
                    // Toggles the playing song's favourite state. Any failure, including an
                    // unbound service, is silently ignored.
                    if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))) {
                        //xoa v list
                        database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        if (arrLoveSong.size() == 1) {
                            arrLoveSong = new ArrayList<>();
                            adapter = new RecycleViewSongAdapter(arrLoveSong, this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, "FAVORITE", this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Looks up the favourites index by path, because the service's
                            // position indexes a different list.
                            int position = checkPosition(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                            arrLoveSong.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        Toast.makeText(this, getString(R.string.Delete_favorite), Toast.LENGTH_SHORT).show();

                    } else {
                        database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        // The same Song object from the service list is appended, and the table
                        // insert happens first.
                        arrLoveSong.add(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        adapter.notifyItemInserted(arrLoveSong.size() - 1);
                        Toast.makeText(this, getString(R.string.Add_To_Favorited), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onClick(int position) {
        // The tapped index is valid in the copy because arrSong is built from arrLoveSong in the
        // same order.
        if (myService == null) return;
        arrSong = new ArrayList<>();
        arrSong.clear();
        arrSong.addAll(arrLoveSong);
        myService.getMediaManager().setArrSong(arrSong);
        myService.getMediaManager().setPotision(position);
        myService.getMediaManager().play();
        myService.updateNotification();
        isCreate = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches by path alone, by linear scan.
     */
    public boolean checkLove(Song song) {
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first index with the same path, or 0 when none matches, so an absent song and
     * the first row look the same.
     */
    public int checkPosition(Song song) {
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the favourites from the table and rebuilds the adapter on return, then marks the
        // playing song.
        arrLoveSong = getListLoveSong();
        adapter = new RecycleViewSongAdapter(arrLoveSong, this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, LoveSongActivity.this, "FAVORITE", this);
        recyclerView.setAdapter(adapter);

        //check focus
        checkFocus();
        adapter.notifyDataSetChanged();
    }

    public void loadImage() {
        // Glide loads the current song's image Uri into the round cover, with icon_app shown when
        // loading fails.
        Glide.with(getBaseContext()).load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong()).error(R.drawable.icon_app).into(cimgAvata);

    }

    /**
     * A song is inserted only when its path is not already among the recent entries. checkRecently
     * reloads arrRecetly first.
     */
    public void addSongToRecently(Song song) {
        if (!checkRecently(song)) {
            // Example: with 30 entries, the entry at index 29 is deleted and the new song
            // inserted, keeping the count at 30. Below 30, the song is just inserted.
            if (arrRecetly.size() >= 0 && arrRecetly.size() < 30) {
                database.insertSongToRecently(song);
            } else {
                database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size() - 1));
                database.insertSongToRecently(song);
            }
        }
    }

    public boolean checkRecently(Song song) {
        // Replaces the field as a side effect, and addSongToRecently relies on that.
        arrRecetly = getAllRecently();
        for (int i = 0; i < arrRecetly.size(); i++) {
            if (song.getPath().equals(arrRecetly.get(i).getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows whose file no longer exists are deleted from the table and skipped, so the result lists
     * only files that are still present.
     */
    public List<Song> getAllRecently() {
        List<Song> list = new ArrayList<>();
        Cursor cursor = database.getAllRecently();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            String path = cursor.getString(0);
            //neu bai hat ton tai trong dien thoai moi them vao danh sach gan day
            if (path.contains("&#39;")) path = path.replace("&#39;", "'");
            if (new File(path).exists()) {
                String name = cursor.getString(1);
                if (name.contains("&#39;")) name = name.replace("&#39;", "'");
                String singer = cursor.getString(2);
                if (singer.contains("&#39;")) singer = singer.replace("&#39;", "'");
                String imgSong = cursor.getString(3);
                Song song = new Song();
                song.setPath(path);
                song.setSinger(singer);
                song.setNameSong(name);
                song.setImgSong(Uri.parse(imgSong));
                list.add(song);
            } else {
                // A Song holding only the path is enough for the delete call here.
                Song s = new Song();
                s.setPath(path);
                database.deleteSongFromRecently(s);
            }
            cursor.moveToNext();
        }
        return list;
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is set after super.finish so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.no_animation, R.anim.up_close_animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling stops first, then the receiver is unregistered. The service is unbound only when
        // it connected.
        handler.removeCallbacks(runnable);
        unregisterReceiver(updateFocus);
        if (myService != null) unbindService(connection);
    }
}
