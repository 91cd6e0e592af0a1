/*
 * Shows the songs of one album, whose id and artwork Uri arrive as intent extras, and drives a
 * mini player bar for whatever the bound MyService is playing. Once read-storage permission is
 * granted, the service is started and bound, and a Runnable repaints the bar every 50 ms. Tapping
 * a row hands this album's list and position to the service's media manager, while the bar buttons
 * pause or play, skip, toggle the song in the LoveSong table, or open MainMusicActivity. The
 * highlighted row is recomputed from the shared MediaManager instance on an ACTION_FOCUS
 * broadcast, on restart, and after next or row taps. Each time the bar's text is refreshed, the
 * song is also logged in a recently-played list capped at 30.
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
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSongOfAlbumAdapter;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.service_music.MyService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SongOfAlbumActivity extends AppCompatActivity implements View.OnClickListener, EventClick {
    private ImageView imgAlbum, imgBack;
    private TextView tvnameSongBar, tvSingerBar, tvNameAlbum;
    private CircleImageView cimgAvata;
    private ImageView imgLove, imgNext, imgPlay;
    private LinearLayout llMusicBar;
    private Database database;
    private MyService myService;
    private RecyclerView recyclerView;
    private RecycleViewSongOfAlbumAdapter adapter;
    /**
     * Songs of the album shown in the list; the adapter gets this same list object, so setSelect
     * changes on its elements appear after notifyDataSetChanged.
     */
    private List<Song> arrSong = new ArrayList<>();
    private MediaManager mediaManager;
    /**
     * Cache of the LoveSong table, reloaded before and after each favourite toggle so checkLove
     * compares against the stored rows.
     */
    private List<Song> arrLoveSong = new ArrayList<>();
    /**
     * Overwritten by every checkRecently call, which addSongToRecently relies on to know the
     * current size and last entry.
     */
    private List<Song> arrRecetly = new ArrayList<>();
    /**
     * When true, the next upDateUI tick rewrites the song name, singer and avatar and logs the
     * song as recent, then clears the flag; every place that may change the current song sets it.
     */
    private boolean isCreate = true;
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver updateFocus;

    /**
     * Receives the ACTION_FOCUS broadcast and re-marks the playing song in the list, so the
     * highlight follows changes made from other screens or the service.
     */
    private class UpdateFocus extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_FOCUS".equals(intent.getAction()))
            {
                checkFocus();
                adapter.notifyDataSetChanged();
                isCreate = true;
            }
        }
    }

    /**
     * Binding completes asynchronously, so myService stays null until onServiceConnected runs;
     * every caller that tolerates this checks for null first.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast works only for an in-process binder returned by MyService's onBind.
            MyService.LocalBinder localBinder = (MyService.LocalBinder) iBinder;
            myService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_of_album);
        overridePendingTransition(R.anim.down_open_animation, R.anim.no_animation);
        initDataBase();
        initView();
        // Runs after initView because the refresh loop started here writes to the bar views.
        getPermisstion();
        // Registered last so the receiver never fires before the adapter it refreshes exists.
        registerFocus();
    }

    private void registerFocus() {
        intentFilter.addAction("ACTION_FOCUS");
        updateFocus = new UpdateFocus();
        registerReceiver(updateFocus,intentFilter);
    }

    private void initView() {
        imgAlbum = findViewById(R.id.img_album);
        tvnameSongBar = findViewById(R.id.tv_name_song_bar);
        // A TextView must be selected for marquee scrolling to run.
        tvnameSongBar.setSelected(true);
        tvSingerBar = findViewById(R.id.tv_name_singer_bar);
        tvNameAlbum = findViewById(R.id.tv_album);
        cimgAvata = findViewById(R.id.cimg_avata);
        imgLove = findViewById(R.id.img_love_bar);
        imgNext = findViewById(R.id.img_next_bar);
        imgPlay = findViewById(R.id.img_play_bar);
        imgBack = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rcv_song_of_album);
        llMusicBar = findViewById(R.id.ll_music_bar);

        llMusicBar.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mediaManager = new MediaManager(this);
        Intent intent = getIntent();
        String idAlbum = intent.getStringExtra("idAlbum");

        // getSongByIdAlbum takes the id as a one-element array, presumably for query selection
        // arguments.
        String Id[] = new String[]{idAlbum};
        Uri uriImage = Uri.parse(intent.getStringExtra("image"));
        Glide.with(SongOfAlbumActivity.this).load(uriImage).error(R.drawable.icon_app).into(imgAlbum);
        arrSong = mediaManager.getSongByIdAlbum(Id);
        // Marks the playing song before the adapter is built, so the first layout already shows
        // the highlight.
        checkFocus();
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecycleViewSongOfAlbumAdapter(this,arrSong,this);
        recyclerView.setAdapter(adapter);
        // The album title comes from the first song; an empty result shows the Not_Song string
        // instead.
        if(arrSong.size()>0)
        {
            tvNameAlbum.setSelected(true);
            tvNameAlbum.setText(arrSong.get(0).getAlbum());
        }
        else
        {
            tvNameAlbum.setText(getString(R.string.Not_Song));
        }
    }

    private void getPermisstion() {
        // A result other than 0 (PERMISSION_GRANTED) means the permission is missing; request code
        // 100 is matched in onRequestPermissionsResult.
        if( ContextCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)!=0)
        {
            // chưa có quyền xin cấp quyền
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        }else {
            // có quyền thì
            startMyService();
            // Called on the main thread, so the runnable executes at once and then reschedules
            // itself through handler.
            runOnUiThread(runnable);

        }
    }
    /**
     * Starting the service before binding keeps it alive after this activity unbinds, since a
     * started service is not stopped when its last client leaves.
     */
    private void startMyService(){
        startService(new Intent(SongOfAlbumActivity.this,MyService.class));
        startBoundService();
    }
    private void startBoundService(){
        bindService(new Intent(SongOfAlbumActivity.this,MyService.class),connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result only shows a toast; the service is then never bound, so the
        // bar controls stay inert because myService is null.
        if(requestCode==100&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // ta được cấp quyền rồi
            startMyService();
            runOnUiThread(runnable);
        }else {
            Toast.makeText(SongOfAlbumActivity.this, "Khong co quyen", Toast.LENGTH_SHORT).show();
        }
    }

    private void initDataBase() {
        // The LoveSong table is created here if absent; the recently-played table is reached only
        // through Database methods.
        database = new Database(this, "Data.db", null, 1);
        String sqlCreatTable = "CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))";
        database.queryData(sqlCreatTable);
        arrLoveSong = getListLoveSong();
    }

    /**
     * Reads the first three columns, path, name and singer; the image column is not loaded, and
     * checkLove compares only the path.
     */
    private List<Song> getListLoveSong() {
        List<Song> list = new ArrayList<>();
        Song song = null;
        String sql = "SELECT*FROM LoveSong";
        Cursor cursor = database.getData(sql);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            song = new Song();
            String path = cursor.getString(0);
            // Any &#39; in a stored value is turned back into an apostrophe; the same is done for
            // name and singer.
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            song.setPath(path);
            String name_song = cursor.getString(1);
            if (name_song.contains("&#39;")) {
                name_song = name_song.replace("&#39;", "'");
            }
            song.setNameSong(name_song);
            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            song.setSinger(singer);
            list.add(song);
            cursor.moveToNext();
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_play_bar:
                // getStatusRun 1 calls pause, 2 calls play, 3 calls start; any other value changes
                // nothing but still refreshes the notification.
                if (myService == null) break;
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
                // next() changes the service's current song, so the highlight is recomputed and
                // isCreate makes the next tick reload the bar text and avatar; any exception, such
                // as a null service, is swallowed.
                try {
                    myService.getMediaManager().next();
                    myService.updateNotification();
                    checkFocus();
                    adapter.notifyDataSetChanged();
                    isCreate = true;

                } catch (Exception e) {
                }
                break;
            case R.id.img_love_bar:
                try {
                    // Reloaded first so the toggle reflects changes made elsewhere; if the current
                    // song's path is already stored it is deleted, otherwise inserted.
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
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_music_bar:
                Intent intent = new Intent(SongOfAlbumActivity.this, MainMusicActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.up_animation, R.anim.fade_animation);
                break;
        }
    }

    @Override
    public void onClick(int potision) {
            if (myService == null) return;
            myService.getMediaManager().setArrSong(arrSong);
            myService.getMediaManager().setPotision(potision);
            myService.getMediaManager().play();
            myService.updateNotification();
            // Relies on a row tap changing the current song; the redraw and isCreate refresh the
            // highlight and bar on the next tick.
            adapter.notifyDataSetChanged();
            isCreate = true;
    }

    /**
     * Matches by path only; two Song objects with equal paths count as the same favourite even if
     * names differ.
     */
    public boolean checkLove(Song song)
    {
        for (int i = 0;i<arrLoveSong.size();i++)
        {
            if (arrLoveSong.get(i).getPath().equals(song.getPath()))
            {
                return true;
            }
        }
        return false;
    }

    private void checkFocus()
    {
        // tự xét select bài hát dang được chọn
        MediaManager mediaManager = MediaManager.getInstance(this);
        for (int i = 0;i<arrSong.size();i++)
        {
            // Every row whose path equals the current song's path is selected, all others cleared;
            // a duplicate path in the album would highlight both.
            if (arrSong.get(i).getPath().equals(mediaManager.getArrSong().get(mediaManager.getPotision()).getPath()))
            {
                arrSong.get(i).setSelect(true);
            }
            else
            {
                arrSong.get(i).setSelect(false);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, the current song may have changed while this activity
        // was stopped.
        checkFocus();
        adapter.notifyDataSetChanged();
        isCreate = true;
    }

    public void loadImage() {

        // Takes the image Uri of the service's current song; Glide falls back to icon_app when it
        // cannot load it.
        Uri uri = myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong();
        Glide.with(getBaseContext()).load(uri).error(R.drawable.icon_app).into(cimgAvata);
    }

    private void upDateUI()
    {
        //cập nhập trạng thái bài hát
        if (myService != null) {
            //cập nhập trạng thái nút play
            if (myService.getMediaManager().getStatusRun() == 1) {
                imgPlay.setImageResource(R.drawable.pause);
            } else {
                imgPlay.setImageResource(R.drawable.play);
            }
            // checkLove
            if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())))
            {
                imgLove.setImageResource(R.drawable.love);
            }
            else
            {
                imgLove.setImageResource(R.drawable.not_love);
            }

            // refresh the music bar and record the song as recently played
            if (isCreate || myService.isNeedUpdateAvata()) {
                tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
                tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
                isCreate = false;
                myService.setNeedUpdateAvata(false);
                loadImage();
                addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
            }
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    Handler handler = new Handler();

    /**
     * Polling loop: each run repaints from the service and reschedules itself 50 ms later;
     * exceptions from upDateUI are swallowed so the loop keeps going.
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

    /**
     * checkRecently also reloads arrRecetly, so the size test and the eviction below see current
     * data.
     */
    public void addSongToRecently(Song song)
    {
        if (!checkRecently(song))
        {
            // With fewer than 30 stored songs the new one is inserted directly; with 30, the entry
            // at index 29, the last the cursor returned, is deleted before inserting, keeping the
            // count at 30.
            if(arrRecetly.size()>=0&&arrRecetly.size()<30)
            {
                database.insertSongToRecently(song);
            }
            else
            {
                database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size()-1));
                database.insertSongToRecently(song);
            }
        }
    }
    public boolean checkRecently(Song song)
    {
        arrRecetly = getAllRecently();
        for (int i = 0;i<arrRecetly.size();i++)
        {
            if (song.getPath().equals(arrRecetly.get(i).getPath()))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Converts &#39; back to apostrophes as the love list does, and also parses column 3 into the
     * song's image Uri.
     */
    public List<Song> getAllRecently()
    {
        List<Song> list = new ArrayList<>();
        Song song = null;
        Cursor cursor = database.getAllRecently();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            song = new Song();
            String path = cursor.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            String name_song = cursor.getString(1);
            if (name_song.contains("&#39;")) {
                name_song = name_song.replace("&#39;", "'");
            }
            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            String image = cursor.getString(3);
            song.setPath(path);
            song.setSinger(singer);
            song.setNameSong(name_song);
            song.setImgSong(Uri.parse(image));
            list.add(song);
            cursor.moveToNext();
        }
        return list;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the closing animation whenever the activity finishes, including through the back
        // arrow.
        overridePendingTransition(R.anim.no_animation, R.anim.up_close_animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop, otherwise the handler would keep posting runs against a
        // destroyed activity.
        handler.removeCallbacks(runnable);
        unregisterReceiver(updateFocus);
        // myService is non-null only after onServiceConnected, which is the case unbindService
        // requires here.
        if (myService != null) unbindService(connection);
    }
}
