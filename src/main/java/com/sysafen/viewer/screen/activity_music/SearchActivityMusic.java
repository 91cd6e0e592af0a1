/*
 * Searches the device's songs by name as the user types and lists the matches, with a music bar
 * that controls playback held by a bound MyService. Each query runs in a SearchAsyntask that
 * strips accents and publishes growing snapshots of matches, each of which becomes arrSearch with
 * a fresh adapter. Tapping a result hands arrSearch itself to the service's MediaManager as its
 * playlist, so later removals from arrSearch change the playlist as well. A 50 ms loop redraws the
 * bar from the service. Favorites and recently played songs live in a Database and are reread into
 * lists that answer membership checks by path.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The adapter reports row actions through the callback interfaces, passing positions that index
 * into arrSearch as it was when that adapter was built.
 */
public class SearchActivityMusic extends AppCompatActivity implements View.OnClickListener, EventClick, AddToLove, DeleteFavorite, DeleteFromList, UpdateData {
    private SearchView searchView;
    private LinearLayout llMusicBar;
    private RecyclerView rcvSongSearch;
    /**
     * Every song from MediaManager, which the search scans; it is reloaded once storage permission
     * is granted.
     */
    private List<Song> arrSong=new ArrayList<>();
    /**
     * Current results; each progress update replaces the object rather than filling it, and after
     * onClick(int) it may be the very list the service plays from.
     */
    private List<Song> arrSearch=new ArrayList<>();
    /**
     * Cache of the recently played rows, reread by checkRecently before each lookup.
     */
    private List<Song> arrRecetly=new ArrayList<>();
    /**
     * Cache of the favorites table; checkLove answers from it, so it is reread after every insert
     * or delete.
     */
    private List<Song> arrLoveSong=new ArrayList<>();
    private TextView tvnameSongBar, tvSingerBar;
    private ImageView imgLove, imgNext, imgPlay, imgBack;
    private CircleImageView cimgAvata;
    /**
     * When true, the next upDateUI reloads cover, title and singer and records the song as recent;
     * it is set at start, after next, after a tap, on restart and on the focus broadcast.
     */
    private boolean isCreate = true;
    private MediaManager mediaManager;
    private MyService myService;
    private RecycleViewSongAdapter adapter;
    private Database database;
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver updateFocus;

    /**
     * Each text change cancels this task and starts a new one, because an AsyncTask instance can
     * be executed only once.
     */
    SearchAsyntask searchAsyntask = new SearchAsyntask();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MyService.LocalBinder myBinder = (MyService.LocalBinder) iBinder;
            // Set asynchronously after bindService returns; until then myService is null, which
            // the runnable and upDateUI check.
            myService = myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Created with the activity on the main thread, so the runnable it posts also runs there and
     * may touch views.
     */
    Handler handler = new Handler();
    // Refreshes the music bar every 50 ms while the service is bound
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (myService != null) {
                try {
                    upDateUI();
                } catch (Exception e) {

                }
            }
            // Reposting happens whether or not the service is bound, so the loop waits for the
            // binding and runs until onDestroy removes it.
            handler.postDelayed(runnable, 50);
        }
    };


    @Override
    public void callBackAddLove(int position) {
        // The cache is reread first so a favorite added from the music bar is seen, and a row is
        // inserted only when its path is absent, which keeps the table free of duplicates.
        arrLoveSong = getListLoveSong();
        if(checkLove(arrSearch.get(position)) == false) {
            database.insertSong(arrSearch.get(position));
            arrLoveSong = getListLoveSong();
            Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, getString(R.string.The_song_already_exists_in_the_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callBackDeleteFavorite(int position) {
        // Decides from the cache as last loaded; only a path found there leads to a delete, after
        // which the cache is reloaded.
        if(checkLove(arrSearch.get(position)) == true) {
            database.deleteSong(arrSearch.get(position));
            arrLoveSong = getListLoveSong();
            Toast.makeText(this, getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, getString(R.string.Songs_do_not_exist_in_favorites), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callBackDeleteFromList(int position) {
        // This removes the song from the visible results. The database is not touched. When the
        // results are the service's playlist (see onClick(int)), the song leaves it too, and a
        // song before the playing one moves the playing index down by one.
        if (myService != null && arrSearch == myService.getMediaManager().getArrSong() && position < myService.getMediaManager().getPotision())
            myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
        arrSearch.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void callBackUpdateData(Song song, int vitri) {
        // The song now playing, matched by path, cannot be deleted; every other song is taken out
        // of the playlist, the favorites and recent tables and the media store.
        if (myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath().equals(song.getPath())) {
            Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
        } else {
            // This is a reference comparison. It is true only when the service's playlist is this
            // very list, which onClick(int) sets by handing arrSearch to the service, so one remove
            // takes the song out of both.
            if (arrSearch == myService.getMediaManager().getArrSong()) {
                // Keeps the playing index on the same song. Example: playlist [A, B, C] playing C
                // at 2; deleting A at 0 gives 0 < 2, so the index becomes 1 and still points at C
                // after the remove.
                if (vitri < myService.getMediaManager().getPotision()) {
                    myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                    arrSearch.remove(vitri);
                    adapter.notifyItemRemoved(vitri);
                } else {
                    arrSearch.remove(vitri);
                    adapter.notifyItemRemoved(vitri);
                }
                // Only the first favorite with the same path is removed, from both the table and
                // the cache.
                for (int j = 0; j < arrLoveSong.size(); j++) {
                    if (arrLoveSong.get(j).getPath().equals(song.getPath())) {
                        database.deleteSong(song);
                        arrLoveSong.remove(j);
                        break;
                    }
                }

                for (int j = 0; j < arrRecetly.size(); j++) {
                    if (arrRecetly.get(j).getPath().equals(song.getPath())) {
                        database.deleteSongFromRecently(song);
                        arrRecetly.remove(j);
                        break;
                    }
                }
                // After the file goes through Const.deleteFileFromMediaStore, the service's full
                // song list is reread so the deleted file no longer appears there.
                Const.deleteFileFromMediaStore(this.getContentResolver(), new File(song.getPath()));
                myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
            } else {
                // Here vitri indexes arrSearch, not the playlist, so the playlist is searched by
                // path; arrSearch and the adapter stay as they are in this branch.
                int vitriloaibo = 0;
                for (int i = 0; i < myService.getMediaManager().getArrSong().size(); i++) {
                    if (myService.getMediaManager().getArrSong().get(i).getPath().equals(song.getPath())) {
                        vitriloaibo = i;
                        // Same index shift as above, so the playing song keeps its place once the
                        // earlier entry is removed.
                        if (vitriloaibo < myService.getMediaManager().getPotision()) {
                            myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                            myService.getMediaManager().getArrSong().remove(vitriloaibo);
                        } else {
                            myService.getMediaManager().getArrSong().remove(vitriloaibo);
                        }
                        break;
                    }
                }
                for (int i = 0; i < arrLoveSong.size(); i++) {
                    if (song.getPath().equals(arrLoveSong.get(i).getPath())) {
                        database.deleteSong(song);
                        arrLoveSong.remove(i);
                        break;
                    }
                }

                for (int j = 0; j < arrRecetly.size(); j++) {
                    if (song.getPath().equals(arrRecetly.get(j).getPath())) {
                        database.deleteSongFromRecently(song);
                        arrRecetly.remove(j);
                        break;
                    }
                }
                Const.deleteFileFromMediaStore(this.getContentResolver(), new File(song.getPath()));
                myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
            }
        }
    }


    /**
     * The costly reload runs only when isCreate or the service's flag asks for it, while the play
     * and love icons are set on every tick.
     */
    private void upDateUI() {
        if (myService != null) {
            if (isCreate == true || myService.isNeedUpdateAvata() == true) {
                loadImage();
                tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
                tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
                // Clearing both flags makes later ticks skip the reload until one of them is set
                // again.
                isCreate = false;
                myService.setNeedUpdateAvata(false);
                // Records the current song once for each reload, not on every tick.
                addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
            }
            // Status 1 shows the pause icon; any other status shows play.
            if (myService.getMediaManager().getStatusRun() == 1) {
                imgPlay.setImageResource(R.drawable.pause);
            } else {
                imgPlay.setImageResource(R.drawable.play);
            }
            // Follows the favorites cache, so the icon changes only after that list is reread.
            if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())) == true) {
                imgLove.setImageResource(R.drawable.love);
            } else {
                imgLove.setImageResource(R.drawable.not_love);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        // Database and song list come first and views next, so both exist before getPermisstion
        // may start the service and the loop that writes to the views.
        initDataBase();
        initView();
        getPermisstion();

    }

    private void initDataBase() {
        database = new Database(this, "Data.db", null, 1);
        // The table must exist before getListLoveSong runs its SELECT on the next line.
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();
        mediaManager = new MediaManager(this);
        // On a first run this read happens before permission is granted;
        // onRequestPermissionsResult repeats it after a grant.
        arrSong = mediaManager.getAllMp3Update();
        updateFocus = new UpdateFocus();
        // The receiver registered here is unregistered in onDestroy.
        intentFilter.addAction("ACTION_FOCUS");
        registerReceiver(updateFocus, intentFilter);

    }

    private List<Song> getListLoveSong() {
        List<Song> list = new ArrayList<>();
        // Columns are read by position: 0 path, 1 name, 2 singer; the image column is not read, so
        // favorites built here carry no cover.
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        // On an empty table the cursor is after the last row at once, the loop is skipped and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Song song = new Song();
            // Stored values have apostrophes escaped as &#39;
            String path = cursor.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            song.setPath(path);

            String nameSong = cursor.getString(1);
            if (nameSong.contains("&#39;")) {
                nameSong = nameSong.replace("&#39;", "'");
            }
            song.setNameSong(nameSong);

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

    private void initView() {
        searchView = (SearchView) findViewById(R.id.sv_search);
        llMusicBar=(LinearLayout)findViewById(R.id.ll_music_bar);
        llMusicBar.setOnClickListener(this);
        rcvSongSearch=(RecyclerView)findViewById(R.id.rcv_Song_search);
        tvnameSongBar=(TextView)findViewById(R.id.tv_name_song_bar);
        tvnameSongBar.setSelected(true);
        tvSingerBar=(TextView)findViewById(R.id.tv_name_singer_bar);
        cimgAvata=(CircleImageView)findViewById(R.id.cimg_avata);
        imgLove=(ImageView)findViewById(R.id.img_love_bar);
        imgNext=(ImageView)findViewById(R.id.img_next_bar);
        imgPlay=(ImageView) findViewById(R.id.img_play_bar);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgPlay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvSongSearch.setLayoutManager(linearLayoutManager);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submitting only rebinds a new adapter to the current arrSearch; the search
                // itself runs from onQueryTextChange.
                adapter = new RecycleViewSongAdapter(arrSearch, SearchActivityMusic.this, SearchActivityMusic.this, SearchActivityMusic.this, SearchActivityMusic.this, SearchActivityMusic.this, "RECENTLY", SearchActivityMusic.this);
                rcvSongSearch.setAdapter(adapter);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Cancelling stops the older task from posting further progress, so a slow earlier
                // query does not overwrite newer results; on a finished task it does nothing.
                searchAsyntask.cancel(true);
                // An empty query clears the results; adapter is null until a first search has
                // published.
                if (s.equals("")){
                    arrSearch.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    searchAsyntask.cancel(true);
                    searchAsyntask = new SearchAsyntask();
                    searchAsyntask.execute(s);
                }

                return true;
            }
        });
        // Expands the search field and gives it focus so typing can start at once.
        searchView.setIconified(false);
        searchView.setFocusable(true);
        searchView.requestFocus();
    }

    private void getPermisstion() {

        // The request code 100 here is the one onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this.getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            startMyService();
            // Called from the main thread, so the runnable runs at once and starts the 50 ms loop.
            runOnUiThread(runnable);
        }
    }

    private void startMyService() {
        Intent intent = new Intent(this, MyService.class);
        // Starting before binding keeps the service running on its own after this activity
        // unbinds.
        startService(intent);
        startBoundService();
    }

    private void startBoundService() {
        Intent intent = new Intent(this, MyService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the request in getPermisstion. A grant reloads the songs that
        // onCreate read without access. A denied or empty result shows a toast and leaves the
        // service unstarted.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            arrSong = mediaManager.getAllMp3Update();
            startMyService();
            runOnUiThread(runnable);
        } else {
            Toast.makeText(this, "Khong co quyen", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_play_bar:
                try {
                    // Status 1 pauses, 2 calls play and 3 calls start; any exception, such as
                    // myService still null before binding, is caught and the tap does nothing.
                    if (myService.getMediaManager().getStatusRun() == 1) {
                        myService.getMediaManager().pause();
                    } else if (myService.getMediaManager().getStatusRun() == 2) {
                        myService.getMediaManager().play();
                    } else if (myService.getMediaManager().getStatusRun() == 3) {
                        myService.getMediaManager().start();
                    }
                    myService.updateNotification();
                } catch (Exception ex) {
                }
                break;
            case R.id.img_next_bar:
                try {
                    // The current song's select flag is cleared before moving on, the list is
                    // redrawn and isCreate makes the bar reload the new song.
                    myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
                    myService.getMediaManager().next();
                    myService.updateNotification();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isCreate = true;
                } catch (Exception e) {
                }
                break;
            case R.id.img_love_bar:
                try {
                    // Toggles the playing song's favorite state, rereading the cache before the
                    // check and after the change.
                    arrLoveSong = getListLoveSong();
                    if (checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())) == true) {
                        database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Delete_favorite), Toast.LENGTH_SHORT).show();
                    } else {
                        database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Add_To_Favorited), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.ll_music_bar:
                Intent intent=new Intent(this,MainMusicActivity.class);
                startActivity(intent);
                // Opens the full player with a slide-up transition.
                overridePendingTransition(R.anim.up_animation,R.anim.fade_animation);
        }
    }

    /**
     * Linear match by path against the cache; an empty cache gives false. Example: cache [x.mp3,
     * y.mp3] and song y.mp3 returns true at index 1.
     */
    public boolean checkLove(Song song) {
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(int position) {
        // The list object itself is passed, not a copy, which the reference checks in the delete
        // callbacks rely on; the next progress update gives arrSearch a new object and ends that
        // link.
        myService.getMediaManager().setArrSong(arrSearch);
        myService.getMediaManager().setPotision(position);
        myService.getMediaManager().play();
        myService.updateNotification();
        isCreate = true;
        adapter.notifyDataSetChanged();
    }

    public void loadImage() {
        // Loads the current song's cover into the round image, falling back to the app icon when
        // loading fails.
        Glide.with(getBaseContext()).load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong())
                .error(R.drawable.icon_app).into(cimgAvata);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Favorites may have changed in another screen, so the cache is reloaded and the bar
        // forced to refresh.
        arrLoveSong=getListLoveSong();
        isCreate = true;
        if(adapter !=null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addSongToRecently(Song song) {
        // A song already present by path is skipped; checkRecently also refreshes arrRecetly,
        // which the size test then uses.
        if (checkRecently(song) == false) {
            // Below 30 rows the song is simply added; at 30 or more the last row of the freshly
            // read list is deleted first, so with 30 rows arrRecetly.get(29) goes and the count
            // stays at 30.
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
     * Reads four columns: path, name and singer with &#39; turned back into apostrophes, and
     * column 3 parsed as the cover Uri.
     */
    public List<Song> getAllRecently() {
        List<Song> list = new ArrayList<>();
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
            String Singer = cursor.getString(2);
            if (Singer.contains("&#39;")) {
                Singer = Singer.replace("&#39;", "'");
            }
            String URLImage = cursor.getString(3);
            song.setPath(path);
            song.setSinger(Singer);
            song.setNameSong(nameSong);
            song.setImgSong(Uri.parse(URLImage));
            list.add(song);
            cursor.moveToNext();
        }
        return list;
    }

    private class UpdateFocus extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action flags the bar for a full reload on the next tick.
            if ("ACTION_FOCUS".equals(intent.getAction())) {
                isCreate = true;
            }
        }
    }

    // Strips diacritics and lowercases the text so searches ignore accents
    public String covertStringToURL(String s) {
        try {
            // NFD splits each accented letter into a base letter and combining marks, which the
            // pattern then removes, so "Bài Hát" becomes "bai hat".
            String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            // The letter đ has no decomposition, so it is replaced by hand after lowercasing,
            // which also turns Đ into đ first.
            return pattern.matcher(temp).replaceAll("").toLowerCase().replaceAll("đ", "d");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, whether from img_back or the system back action.
        overridePendingTransition(R.anim.no_animation,R.anim.up_close_animation);
    }

    private class SearchAsyntask extends AsyncTask<String, List<Song>, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Query and names go through the same normalization, so typing "bai" finds "Bài Hát".
            String URLQuery = strings[0].toLowerCase();
            final String s1 = covertStringToURL(URLQuery);
            // The matches go into a new list that only this thread touches. Each progress update
            // hands the main thread a copy of it, which becomes arrSearch and its adapter's list.
            List<Song> found = new ArrayList<>();
            for (int i = 0; i < arrSong.size(); i++) {
                final String s2 = covertStringToURL(arrSong.get(i).getNameSong().toLowerCase());
                Log.d("cccc",s2);
                if (s2.contains(s1)) {
                    found.add(arrSong.get(i));
                }
                // Progress is published after every song, not every match: with songs A, B, C
                // where only B matches, the main thread gets [], [B], [B].
                publishProgress(new ArrayList<>(found));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(List<Song>... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so arrSearch is replaced there and each snapshot gets its
            // own adapter.
            arrSearch = values[0];
            adapter = new RecycleViewSongAdapter(arrSearch, SearchActivityMusic.this, SearchActivityMusic.this, SearchActivityMusic.this, SearchActivityMusic.this, SearchActivityMusic.this, "RECENTLY", SearchActivityMusic.this);
            rcvSongSearch.setAdapter(adapter);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop, unregisters the receiver added in initDataBase and unbinds only
        // when a connection was made, which a non-null myService shows.
        handler.removeCallbacks(runnable);
        unregisterReceiver(updateFocus);
        if (myService != null) unbindService(connection);
    }
}
