/*
 * Lists the songs of one singer, picked by the "idSinger" intent extra and loaded through
 * MediaManager, and runs a mini player bar against MyService, which is both started and bound. A
 * handler loop reads the service's media manager every 50 ms to set the play/pause and love icons.
 * When isCreate or the service's update-avatar flag is set, the loop also refreshes the bar text,
 * loads the cover with Glide and records the song in the recently-played table. Favourites live in
 * a LoveSong table of Data.db, cached in arrLoveSong. Taps, restarts and "ACTION_FOCUS" broadcasts
 * re-mark the playing row and set isCreate.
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
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSongOfSingerAdapter;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.service_music.MyService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SongOfSingerActivity extends AppCompatActivity implements View.OnClickListener, EventClick {
    private RecyclerView recyclerView;
    private ImageView imgback;
    private LinearLayout llMusicBar;
    /**
     * Songs of this singer; checkFocus sets their selected flags, and a tapped row hands this
     * whole list to the service as its queue.
     */
    private List<Song> arrSong = new ArrayList<>();
    private MediaManager mediaManager;
    private RecycleViewSongOfSingerAdapter adapter;
    private TextView tvNameSinger, tvSingerBar, tvnameSongBar;
    private ImageView imgLove, imgNext, imgPlay;
    private MyService myService;
    private Handler handler;
    private Runnable runnable;
    /**
     * In-memory copy of the LoveSong table that checkLove scans; it is refreshed only by
     * getListLoveSong calls.
     */
    private List<Song> arrLoveSong = new ArrayList<>();
    private Database database;
    /**
     * Starts true so the first tick after the service binds fills the bar; upDateUI clears it
     * after one refresh.
     */
    private boolean isCreate = true;
    /**
     * Rewritten by every checkRecently call, and addSongToRecently reads it right after that call.
     */
    private List<Song> arrRecetly = new ArrayList<>();
    private CircleImageView cimgAvata;
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver updateFocus;

    /**
     * myService stays null until onServiceConnected runs, so the polling loop and the play and row
     * handlers check for null first.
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

    /**
     * The Handler takes the looper of the thread that builds the activity, so the runnable's posts
     * land on that thread.
     */
    public SongOfSingerActivity() {
        handler = new Handler();
        // Refreshes the music bar every 50 ms
        runnable = new Runnable() {
            @Override
            public void run() {
                if (myService != null) {
                    // Any exception from upDateUI is swallowed so one failed refresh does not stop
                    // the loop.
                    try {
                        upDateUI();
                    } catch (Exception e) {

                    }
                }
                // Reposting happens even while myService is null, so the loop keeps polling until
                // the bind completes; only onDestroy stops it.
                handler.postDelayed(runnable, 50);
            }
        };


    }

    /**
     * The current song is always getArrSong().get(getPotision()) of the service's media manager;
     * status 1 shows the pause icon and any other value shows play.
     */
    private void upDateUI() {
        if (myService.getMediaManager().getStatusRun() == 1) {
            imgPlay.setImageResource(R.drawable.pause);
        } else {
            imgPlay.setImageResource(R.drawable.play);
        }
        if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))) {
            imgLove.setImageResource(R.drawable.love);
        } else {
            imgLove.setImageResource(R.drawable.not_love);
        }
        // Text, cover and recently-played work run once per change: both flags are cleared here,
        // so later ticks skip this block until a handler sets isCreate again or the service raises
        // its flag.
        if (isCreate || myService.isNeedUpdateAvata()) {
            tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
            tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
            isCreate = false;
            myService.setNeedUpdateAvata(false);
            loadImage();
            addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_of_singer);
        overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);

        // The database and views must exist before getPermisstion, because with permission already
        // granted it runs the runnable at once, and that run touches imgPlay, arrLoveSong and the
        // database.
        initDataBase();
        initView();


        getPermisstion();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerFocus();
    }

    private void registerFocus() {
        // The action string must match the one the sender uses; UpdateFocus checks it again before
        // acting.
        intentFilter.addAction("ACTION_FOCUS");
        updateFocus = new UpdateFocus();
        registerReceiver(updateFocus, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        unregisterReceiver(updateFocus);
        // Unbinding is skipped while myService is null, that is, when onServiceConnected never
        // ran.
        if (myService != null) unbindService(connection);
    }

    private class UpdateFocus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FOCUS".equals(intent.getAction())) {
                checkFocus();
                adapter.notifyDataSetChanged();
                isCreate = true;
            }
        }
    }

    private void initDataBase() {
        // The table is created on first run; earlier rows survive because of IF NOT EXISTS.
        database = new Database(this, "Data.db", null, 1);
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();
    }

    /**
     * Stored text has apostrophes written as "&#39;", and they are turned back into "'" here. The
     * path, name and singer columns must be non-null or contains() throws. The image column is not
     * read, so loved songs carry no image.
     */
    private List<Song> getListLoveSong() {
        List<Song> arr = new ArrayList<>();
        // Columns are read by position, 0 path, 1 name_song, 2 singer, matching the CREATE TABLE
        // order.
        Cursor data = database.getData("SELECT*FROM LoveSong");
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is returned.
        data.moveToFirst();
        while (!data.isAfterLast()) {
            Song song = new Song();
            String path = data.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            song.setPath(path);
            String nameSong = data.getString(1);
            if (nameSong.contains("&#39;")) {
                nameSong = nameSong.replace("&#39;", "'");
            }
            song.setNameSong(nameSong);
            String singer = data.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            song.setSinger(singer);
            arr.add(song);
            data.moveToNext();
        }
        return arr;
    }

    private void initView() {
        tvnameSongBar = findViewById(R.id.tv_name_song_bar);
        // Selecting the TextView is what lets marquee scrolling run when the layout ellipsizes
        // with marquee.
        tvnameSongBar.setSelected(true);
        tvSingerBar = findViewById(R.id.tv_name_singer_bar);
        tvNameSinger = findViewById(R.id.tv_singer);
        cimgAvata = findViewById(R.id.cimg_avata);
        imgLove = findViewById(R.id.img_love_bar);
        imgNext = findViewById(R.id.img_next_bar);
        imgPlay = findViewById(R.id.img_play_bar);
        imgback = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rcv_song_of_singer);
        llMusicBar = findViewById(R.id.ll_music_bar);
        llMusicBar.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgback.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mediaManager = new MediaManager(this);
        // The singer id is passed as a one-element selection-argument array.
        String idSinger[] = {getIntent().getStringExtra("idSinger")};
        arrSong = mediaManager.getSongByIDSinger(idSinger);
        // Must run before the adapter is built so the rows start with the playing song already
        // marked.
        checkFocus();

        recyclerView.setLayoutManager(manager);
        adapter = new RecycleViewSongOfSingerAdapter(this, arrSong, this);
        recyclerView.setAdapter(adapter);
        // The heading takes the singer from the first song; an empty list shows the Not_Song
        // string instead.
        if (arrSong.size() > 0) {
            tvNameSinger.setSelected(true);
            tvNameSinger.setText(arrSong.get(0).getSinger());
        } else {
            tvNameSinger.setText(getString(R.string.Not_Song));
        }
    }

    /**
     * Without READ_EXTERNAL_STORAGE, the service and polling start only after a grant in
     * onRequestPermissionsResult (request code 100); otherwise both start here.
     */
    private void getPermisstion() {
        if (ContextCompat.checkSelfPermission(this.getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            startMyService();
            runOnUiThread(runnable);
        }
    }

    /**
     * Started as well as bound, so the service keeps running after onDestroy unbinds it.
     */
    private void startMyService() {
        Intent intent = new Intent(SongOfSingerActivity.this, MyService.class);
        startService(intent);
        startBoundService();

    }

    private void startBoundService() {
        Intent intent = new Intent(SongOfSingerActivity.this, MyService.class);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result or another request code shows a short toast, and the service
        // is never started from this screen.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMyService();
            runOnUiThread(runnable);
        } else {
            Toast.makeText(this, "Khong co quyen", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_music_bar:
                Intent intent = new Intent(SongOfSingerActivity.this, MainMusicActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.up_animation, R.anim.fade_animation);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_play_bar:
                if (myService == null) break;
                // Status 1 calls pause, 2 calls play, 3 calls start; any other value only
                // refreshes the notification.
                if (myService.getMediaManager().getStatusRun() == 1) {
                    myService.getMediaManager().pause();
                } else if (myService.getMediaManager().getStatusRun() == 2) {
                    myService.getMediaManager().play();
                } else if (myService.getMediaManager().getStatusRun() == 3) {
                    myService.getMediaManager().start();
                }
                myService.updateNotification();
                break;
            case R.id.img_next_bar:
                // If myService is still null the call throws, and the catch leaves the screen
                // unchanged.
                try {
                    myService.getMediaManager().next();
                    myService.updateNotification();
                    // Re-marking the row and setting isCreate makes the list and the next tick
                    // show the new song.
                    checkFocus();
                    adapter.notifyDataSetChanged();
                    isCreate = true;
                } catch (Exception e) {

                }
                break;
            case R.id.img_love_bar:
                try {
                    // Reloading before the check makes the toggle follow what the table holds;
                    // reloading after each write lets checkLove and the next tick show the new
                    // icon.
                    arrLoveSong = getListLoveSong();
                    if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))) {
                        database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();

                        Toast.makeText(this, getString(R.string.Delete_favorite), Toast.LENGTH_SHORT).show();
                    } else {
                        database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Add_To_Favorited), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
                break;
        }

    }

    /**
     * Called by the adapter with a row index: the service's queue becomes this singer's list and
     * playback starts at that index.
     */
    @Override
    public void onClick(int pos) {
        if (myService == null) return;
        myService.getMediaManager().setArrSong(arrSong);
        myService.getMediaManager().setPotision(pos);
        myService.getMediaManager().play();
        myService.updateNotification();
        adapter.notifyDataSetChanged();
        isCreate = true;
    }

    /**
     * Songs match by path alone, so two entries with the same path count as one favourite.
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
     * Reads the shared MediaManager instance, not the mediaManager field; each row whose path
     * equals the current song's path is selected, and all others are cleared.
     */
    private void checkFocus() {
        MediaManager mediaManager = MediaManager.getInstance(this);
        for (int i = 0; i < arrSong.size(); i++) {
            if (arrSong.get(i).getPath().equals(mediaManager.getArrSong().get(mediaManager.getPotision()).getPath())) {
                arrSong.get(i).setSelect(true);
            } else {
                arrSong.get(i).setSelect(false);
            }
        }
    }

    /**
     * Coming back from another screen, such as the full player, may mean a different song is
     * playing, so the row marks and bar are refreshed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkFocus();
        adapter.notifyDataSetChanged();
        isCreate = true;
    }

    /**
     * If the song's image fails to load, icon_app is shown instead.
     */
    public void loadImage() {
        Glide.with(getBaseContext())
                .load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong())
                .error(R.drawable.icon_app)
                .into(cimgAvata);
    }

    /**
     * Songs already in the table are skipped. Under 30 entries the song is simply inserted. At 30
     * the last entry in getAllRecently order is deleted first, so the count stays at 30.
     */
    public void addSongToRecently(Song song) {
        if (!checkRecently(song)) {
            if (arrRecetly.size() >= 0 && arrRecetly.size() < 30) {
                database.insertSongToRecently(song);
            } else {
                database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size() - 1));
                database.insertSongToRecently(song);
            }
        }
    }

    public boolean checkRecently(Song song) {
        arrRecetly = getAllRecently();
        for (int i = 0; i < arrRecetly.size(); i++) {
            if (song.getPath().equals(arrRecetly.get(i).getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes "&#39;" like getListLoveSong and also parses column 3 into the image Uri; the local
     * list shadows the arrSong field, which is left untouched.
     */
    public List<Song> getAllRecently() {
        List<Song> arrSong = new ArrayList<>();
        Cursor cursor = database.getAllRecently();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Song song = new Song();
            String path = cursor.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            String nameSong = cursor.getString(1);
            if (nameSong.contains("&#39;")) {
                nameSong = nameSong.replace("&#39;", "'");
            }
            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            String image = cursor.getString(3);

            song.setPath(path);
            song.setSinger(singer);
            song.setNameSong(nameSong);
            song.setImgSong(Uri.parse(image));
            arrSong.add(song);
            cursor.moveToNext();
        }
        return arrSong;
    }

    /**
     * Each finish, including the one behind img_back, plays the close animation that pairs with
     * the open animation set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.up_close_animation);
    }
}
