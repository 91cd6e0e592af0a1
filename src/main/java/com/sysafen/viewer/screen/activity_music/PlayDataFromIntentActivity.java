/*
 * Plays audio handed to the app by a view intent and shows a player screen for it. onCreate picks
 * a route from the intent. A content URI becomes a media-store query or a file path, is read for
 * artist and title with MediaMetadataRetriever, and is queued as the only song in a MediaManager.
 * An http or https URL is prepared on a background task, and an intent with no data reuses the
 * manager's current queue. Once playback starts, a Runnable reposted through a Handler refreshes
 * labels, seek bar, icons and cover rotation from the manager's status values, which the click
 * handlers change. Favourites live in a LoveSong SQLite table mirrored in arrLoveSong, which
 * checkLove reads.
 */
package com.sysafen.viewer.screen.activity_music;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSongOfAlbumAdapter;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.util.util_music.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements View.OnClickListener for its own buttons and EventClick for taps on rows of the queue
 * panel's RecyclerView.
 */
public class PlayDataFromIntentActivity extends AppCompatActivity implements View.OnClickListener, EventClick {
    private ImageView imgBack,mNext,mPprevious,mStatusPlay,mMenu,mPlay,mLove;
    private CircleImageView cimAvatar;
    private TextView mSong, mSinger,mTimeEnd,mTimeDuration;
    static int height1,height2;
    private CardView llSongMain;
    private Button btnOke;
    private RecyclerView rcvSongMain;
    private RecycleViewSongOfAlbumAdapter adapter;
    private TranslateAnimation animate;
    /**
     * Static, so the manager outlives this activity instance and is seen by any later one.
     */
    private static MediaManager manager;
    private ImageView imgAvata;
    private ProgressBar pbLoad;
    /**
     * Formats millisecond counts as minutes and seconds, e.g. 75000 ms gives 01:15.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
    private SeekBar sbDuration;
    /**
     * 9 means the cover rotation still has to be started while playing; 8 means upDateUI has
     * already started it.
     */
    private int statusRotate =9;

    private List<Song> arrSong = new ArrayList<>();

    /**
     * When true, the next upDateUI call rewrites the song and singer labels and the cover, then
     * clears the flag; it is set again whenever the queue position changes.
     */
    boolean isCreate=true;
    /**
     * One full turn around the view's own centre; timing and repetition are set in initView.
     */
    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Cache of the LoveSong rows, reloaded after each insert or delete so checkLove sees the
     * current state.
     */
    private List<Song> arrLoveSong = new ArrayList<>();
    private Database database;
    private Intent intent;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_data_from_intent);
        initDataBase();
        initView();
        // Times are durations, not clock times, so they are formatted without the local offset.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        intent = getIntent();
        // The scheme picks the route: content URIs are resolved to local audio, http and https are
        // streamed, and missing data reuses the current queue.
        if (intent.getData() != null && intent.getScheme().equals("content")) {

            path =  intent.getDataString();
                try {
                    path =  URLDecoder.decode(path,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                path = path.replace("content://","");
                String[] arr = path.split("/");
                String a =arr[arr.length-1];
                // A numeric last segment other than "0" under the media authority is a media-store
                // id, rebuilt as an external audio media URI. Another authority's number is no
                // media id, so its URI is resolved as a whole, as for "0".
                if(checkParseToInt(a)){
                    if(!a.equals("0") && arr[0].equals("media")) {
                        path = "content://media/external/audio/media/"+arr[arr.length-1];



                        // Queries the media store for name, file path and artist; a null result,
                        // from a failed or empty query, leaves nothing queued or playing.
                        Song song = getRealPathFromURI(Uri.parse(path));

                        if(song!=null) {
                            manager = MediaManager.getInstance(getBaseContext());
                            // The queue is cleared and holds only this song at position 0 before
                            // play(), so play() starts this song.
                            manager.getArrSong().clear();

                            manager.getArrSong().add(song);
                            manager.setPotision(0);
                            manager.play();
                            // runOnUiThread runs the runnable at once on the main thread, and it
                            // then keeps reposting itself through handler.
                            runOnUiThread(runnable);
                        }
                    }else {
                        // An id of "0" cannot be queried as media. The full content URI is rebuilt
                        // and resolved to a file path through FileUtils. A URI that names no file
                        // gives an empty path, which the exists check below turns away.
                        String path1 = "content://"+path;
                        path1 =  FileUtils.getPath(getBaseContext(),Uri.parse(path1));
                        // A null from FileUtils becomes an empty string so the replace and decode
                        // calls below still work; spaces encoded as %20 are restored before
                        // decoding.
                        if (path1 == null) path1 = "";
                        path1 =  path1.replace("%20"," ");
                        try {
                            path1 =  URLDecoder.decode(path1,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if(new File(path1).exists()){
                            //xet artist song
                            Log.d("file","ton tai");

                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(path1);
                            // Prefixing "" turns a missing value into the text "null", which the
                            // next checks test for; a missing title falls back to the file name,
                            // e.g. /x/Music/a.mp3 gives a.mp3.
                            String artist = ""+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                            String title = ""+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            if(artist.equals("null"))
                                artist = "Unknow";
                            if(title.equals("null")){
                                String[] arr1 = path1.split("/");
                                title = arr1[arr1.length-1];
                            }

                            Song song = new Song();
                            song.setPath(path1);
                            song.setNameSong(title);
                            song.setSinger(artist);
                            manager = MediaManager.getInstance(PlayDataFromIntentActivity.this);
                            manager.getArrSong().clear();
                            manager.getArrSong().add(song);
                            manager.setPotision(0);
                            manager.play();
                            runOnUiThread(runnable);
                        }else {
                            Log.d("file_k",path1);
                        }

                    }
                }else {

                    // A non-numeric last segment means a provider path: the first two segments are
                    // removed, so "prov/root/Music/a.mp3" becomes "Music/a.mp3".
                    String[] arr1 = path.split("/");

                    String p = arr1[0];
                    path =  path.replace(p+"/","");
                    p = arr1[1];
                    path =  path.replace(p+"/","");
                    try {
                        path =   URLDecoder.decode(path,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    path = path.replace("file://","");

                     String part  =  Environment.getExternalStorageDirectory().getAbsolutePath();

                    // The path is made absolute and, unless it already contains it, placed under
                    // the external storage root, so "Music/a.mp3" becomes root + "//Music/a.mp3".
                    if(!path.startsWith("/"))
                        path ="/"+path;
                    if(!path.contains(part))
                        path =part+"/"+path;

                    if(new File(path).exists()){
                        // The catch-all means a file the retriever cannot read is neither queued
                        // nor reported to the user.
                        try {
                            Log.d("file","ton tai");

                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(path);
                            String artist = ""+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                            String title = ""+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            if(artist.equals("null"))
                                artist = "Unknow";
                            if(title.equals("null")){
                                String[] arr2 = path.split("/");
                                title = arr2[arr2.length-1];
                            }

                            Song song = new Song();
                            song.setPath(path);
                            song.setNameSong(title);
                            song.setSinger(artist);
                            manager = MediaManager.getInstance(PlayDataFromIntentActivity.this);
                            manager.getArrSong().clear();
                            manager.getArrSong().add(song);
                            manager.setPotision(0);
                            manager.play();
                            runOnUiThread(runnable);
                        }catch (Exception e){

                        }

                    }else {
                        // If that file is missing, the storage root is taken out again and one
                        // leading character dropped when "//" appears: root + "//Music/a.mp3"
                        // becomes "//Music/a.mp3", then "/Music/a.mp3", which is tried as an
                        // absolute path.
                        path =path.replace(part,"");
                        if(path.contains("//"))
                            path =path.substring(1);

                        if(new File(path).exists()){
                            Song song = new Song();
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            // Here a metadata failure does not stop playback; the song is queued
                            // with its path and "Unknow" for both name and singer.
                            try {
                                mediaMetadataRetriever.setDataSource(path);
                                String artist = ""+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                String title = ""+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                                if(artist.equals("null"))
                                    artist = "Unknow";
                                if(title.equals("null")){
                                    String[] arr2 = path.split("/");
                                    title = arr2[arr2.length-1];
                                }



                                song.setPath(path);
                                song.setNameSong(title);
                                song.setSinger(artist);
                            }catch (Exception e){
                                song.setPath(path);
                                song.setNameSong("Unknow");
                                song.setSinger("Unknow");
                            }

                            manager = MediaManager.getInstance(this);
                            manager.getArrSong().clear();
                            manager.getArrSong().add(song);
                            manager.setPotision(0);
                            manager.play();
                            runOnUiThread(runnable);
                        }else {
                            // Neither candidate path exists, so a toast is shown and nothing is
                            // queued.
                            Toast.makeText(this, "sai path", Toast.LENGTH_SHORT).show();
                        }


                    }
                }


        } else if (intent.getData() != null && (intent.getScheme().equals("http") || intent.getScheme().equals("https"))){
            Log.d("AAAAAAA",intent.getDataString());
            // Streams use a new MediaManager rather than getInstance, and the loading bar stays
            // visible until PlayMP3 reports that playback began.
            manager = new MediaManager();
            pbLoad.setVisibility(View.VISIBLE);
            new PlayMP3().execute(intent);

        } else if (intent.getData() == null) {
            // Started without a song (MainMusicActivity from the music bar): shows the queue that
            // MyService plays, and keeps the service's completion listener.
            manager = MediaManager.getInstance(this);
            runOnUiThread(runnable);
            return;
        }
        // Completion sets run status 2; img_play then calls play() rather than start(), and
        // upDateSeekBar stops moving the progress.
        if(manager!=null)
        manager.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
               manager.setStatusRun(2);
            }
        });
    }
    /**
     * Reports whether the text parses as an int: "42" gives true, "a.mp3" false, and a number
     * outside the int range also gives false.
     */
    private   boolean checkParseToInt(String i){
        try{
            Integer.parseInt(i);
            Log.d("parseTrue",i);
            return true;
        }catch (Exception e){
            Log.d("parseFalse",i);
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();



    }

    @Override
    protected void onStop() {
        super.onStop();
        // When this screen was opened for an intent and is finishing, System.exit ends the whole
        // process, so the player it started stops with it.
        if (intent.getData() != null && isFinishing())
        System.exit(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling chain; without this the runnable would keep reposting and touching
        // views of a destroyed activity.
        handler.removeCallbacks(runnable);
    }

    private void initView(){
        cimAvatar = findViewById(R.id.cim_avatar);

        // Ten seconds per turn at constant speed, repeated without end, with the transformation
        // kept after it ends.
        rotate.setDuration(10000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.INFINITE);
        pbLoad = findViewById(R.id.pb_load);

        imgBack = findViewById(R.id.img_back);
        // cim_avatar is looked up a second time, so imgAvata and cimAvatar refer to the same view
        // and the rotation can be started through either.
        imgAvata = findViewById(R.id.cim_avatar);
        mLove = findViewById(R.id.img_love);
        mMenu = findViewById(R.id.img_menu);
        mNext = findViewById(R.id.img_next);
        mPlay = findViewById(R.id.img_play);
        mPprevious = findViewById(R.id.img_previous);
        mStatusPlay = findViewById(R.id.img_status_play);
        mSinger = findViewById(R.id. tv_name_singer);
        mSong = findViewById(R.id.tv_name_song);
        mSong.setSelected(true);
        llSongMain = findViewById(R.id.ll_song_main);
        btnOke = findViewById(R.id.btn_oke);
        rcvSongMain = findViewById(R.id.rcv_song_of_main);
        mTimeEnd = findViewById(R.id.tv_time_end);
        mTimeDuration = findViewById(R.id.tv_time_duration);
        FrameLayout.LayoutParams linearParams;
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // Lấy chiều rộng của Screen()
        int height = display.getHeight();
        // The cover is a centred square of half the screen height when the width allows it,
        // otherwise 90% of the width: 1080x1920 gives 960, and 720x1600 gives 648.
        if(width>height/2){
            int h2 = height/2;

            linearParams = new FrameLayout.LayoutParams(h2,h2);
            linearParams.gravity = Gravity.CENTER;
            cimAvatar.setLayoutParams(linearParams);
            cimAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }else {
            int w2 = width*90/100;
            int h2 = w2;
            linearParams = new FrameLayout.LayoutParams(w2,h2);
            linearParams.gravity = Gravity.CENTER;
            cimAvatar.setLayoutParams(linearParams);
            cimAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        imgBack.setOnClickListener(this);
        mPlay.setOnClickListener( this);
        mLove.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mNext.setOnClickListener( this);
        mPprevious.setOnClickListener(this);
        mStatusPlay.setOnClickListener(this);
        btnOke.setOnClickListener(this);
        findViewById(R.id.img_equalize).setOnClickListener(this);
        sbDuration = findViewById(R.id.sb_duration);
        sbDuration.setProgress(0);

        sbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar counts whole seconds, so progress 75 seeks to 75000 ms.
                if(manager!=null)
                    manager.getMediaPlayer().seekTo(seekBar.getProgress()*1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_equalize: {
                startActivity(new Intent(this, EqualizeActivity.class));
            }
            break;
            case R.id.img_back: {
                finish();
            }
            break;
            case R.id.img_menu: {
                // Opens the queue panel over the manager's current list and slides it up by its
                // own height over 500 ms; inside this block, manager names the local
                // LinearLayoutManager, which shadows the field.
                try {
                    arrSong = manager.getArrSong();
                    adapter = new RecycleViewSongOfAlbumAdapter(this, arrSong, this);
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    rcvSongMain.setLayoutManager(manager);
                    rcvSongMain.setAdapter(adapter);
                    llSongMain.setVisibility(View.VISIBLE);
                    animate = new TranslateAnimation(0, 0, llSongMain.getHeight(), 0);
                    animate.setDuration(500);
                    animate.setFillAfter(true);
                    llSongMain.startAnimation(animate);
                } catch (Exception e) {
                }
            }
            break;
            case R.id.btn_oke: {
                // Slides the panel down by its height over 700 ms while its visibility is set to
                // GONE at once.
                animate = new TranslateAnimation(0, 0, 0, llSongMain.getHeight());
                animate.setDuration(700);
                llSongMain.startAnimation(animate);
                llSongMain.setVisibility(View.GONE);
            }
            break;
            case R.id.img_play: {

                try {
                    // Status 2 restarts through play(), status 3 resumes through start(), and
                    // status 1 pauses and cancels the cover rotation; any other value does
                    // nothing.
                    if (manager.getStatusRun() == 2) {
                        manager.play();
                        cimAvatar.startAnimation(rotate);
                    }else if (manager.getStatusRun() == 3) {
                        manager.start();
                        cimAvatar.startAnimation(rotate);
                    } else {
                        if (manager.getStatusRun() == 1) {
                            manager.pause();
                            rotate.cancel();
                        }
                    }
                } catch (Exception e) {
                }
            }
            break;
            case R.id.img_next: {
                try {
                    // Local sources and the no-data case move through the queue; for https the
                    // single intent URL is prepared again and starts from the beginning.
                    if(intent.getData() == null || intent.getScheme().equals("content")){
                        if (manager.getStatusRun() != 3) {
                            manager.getStatusRun();
                        }
                        manager.next();
                        isCreate = true;
                    }else if(intent.getScheme().equals("https")) {
                        manager.getMediaPlayer().reset();
                        try {
                            manager.getMediaPlayer().setDataSource(intent.getDataString());
                            manager.getMediaPlayer(). prepare();
                            manager.getMediaPlayer().start(); //start mediaplayer
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }



                } catch (Exception e) {
                }
            }
            break;
            case R.id.img_love: {
                try {
                    arrLoveSong = getListLoveSong();
                    // Toggles the current song in LoveSong, matched by path through checkLove; the
                    // cache is reloaded before and after the change so the next tick shows the
                    // right heart.
                    if (checkLove(manager.getArrSong().get(manager.getPotision())) == true) {
                        database.deleteSong(manager.getArrSong().get(manager.getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
                    } else {
                        database.insertSong(manager.getArrSong().get(manager.getPotision()));
                        arrLoveSong = getListLoveSong();
                        Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                }
            }
            break;
            case R.id.img_previous: {
                try {
                    if(intent.getData() == null || intent.getScheme().equals("content")){
                        if (manager.getStatusRun() == 3 || manager.getStatusRun() == 2) {
                            imgAvata.startAnimation(rotate);
                        }
                        List<Song> arrSong = manager.getArrSong();
                        int potision = manager.getPotision();
                        // The current song's selected flag is cleared before moving back.
                        arrSong.get(potision).setSelect(false);
                        manager.previous();

                        isCreate = true;
                    }else if(intent.getScheme().equals("https")) {
                        manager.getMediaPlayer().reset();
                        try {
                            manager.getMediaPlayer().setDataSource(intent.getDataString());
                            manager.getMediaPlayer(). prepare();
                            manager.getMediaPlayer().start(); //start mediaplayer
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                }
            }
            break;
            case R.id.img_status_play: {
                try {
                    // Each tap moves the play mode one step through the cycle 4, 6, 5, 7 and back
                    // to 4; any other value also goes to 4.
                    if (manager.getStatusPlay() == 4) {
                        manager.setStatusPlay(6);
                        Toast.makeText(this, getString(R.string.Loop_One), Toast.LENGTH_SHORT).show();
                    } else if(manager.getStatusPlay() == 6){
                        manager.setStatusPlay(5);
                        Toast.makeText(this, getString(R.string.Random), Toast.LENGTH_SHORT).show();
                    }else if(manager.getStatusPlay() == 5){
                        manager.setStatusPlay(7);
                        Toast.makeText(this, getString(R.string.Not_Loop), Toast.LENGTH_SHORT).show();
                    } else{
                        manager.setStatusPlay(4);
                        Toast.makeText(this, getString(R.string.Loop), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
            break;
            default: {

            }
        }
    }

    @Override
    public void onClick(int position) {
        // Called by the queue adapter with the tapped row's index; https re-prepares the intent
        // URL, while every other case plays that entry, and isCreate makes the next tick refresh
        // the labels.
        manager.setPotision(position);
        if(intent.getData() == null || intent.getScheme().equals("content")){
            manager.play();
        }else if(intent.getScheme().equals("https")) {
            manager.getMediaPlayer().reset();

            try {
                manager.getMediaPlayer().setDataSource(intent.getDataString());
                manager.getMediaPlayer(). prepare();
                manager.getMediaPlayer().start(); //start mediaplayer
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            manager.play();
        }

        isCreate = true;
    }


    Handler handler = new Handler();
    /**
     * This polls every 200 ms until onDestroy removes it, and reposts itself even while manager
     * is null or the list is empty. Errors from a single tick are swallowed, so the next tick
     * still runs.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if(manager!=null){
                if (manager.getArrSong().size() > 0) {
                    try {

                        upDateUI();
                    } catch (Exception e) {
                    }
                }
            }
            handler.postDelayed(runnable, 200);
        }
    };

    private void upDateUI() {
        // Labels and cover are written only when isCreate is set, while icons, seek bar and heart
        // refresh on every tick; an index outside the list throws, which the runnable's catch
        // absorbs.
        if (isCreate == true) {

            mSinger.setText(manager.getArrSong().get(manager.getPotision()).getSinger());
            mSong.setText(manager.getArrSong().get(manager.getPotision()).getNameSong());
            imgAvata.setImageResource(R.drawable.icon_app);
            isCreate = false;
        }
        if (manager.getStatusRun() == 3) {
            mPlay.setImageResource(R.drawable.play);
        } else {
            if (manager.getStatusRun() == 1) {
                mPlay.setImageResource(R.drawable.pause);

            }else if(manager.getStatusRun() == 2){
                mPlay.setImageResource(R.drawable.play);
            }
        }
        upDateSeekBar();
        if (checkLove(manager.getArrSong().get(manager.getPotision())) == true)
            mLove.setImageResource(R.drawable.love);
        else
            mLove.setImageResource(R.drawable.not_love);
        // Mode icons: 4 is loop, 7 no loop, 5 random, and any other value, 6 included, loop one.
        if (manager.getStatusPlay() == 4) {
            mStatusPlay.setImageResource(R.drawable.loop);
        } else if(manager.getStatusPlay() == 7){
            mStatusPlay.setImageResource(R.drawable.not_loop);
        }else if(manager.getStatusPlay() == 5){
            mStatusPlay.setImageResource(R.drawable.random);
        } else{
            mStatusPlay.setImageResource(R.drawable.loop_one);
        }
        if(manager.getStatusRun()==1){
            // The rotation is started once per play run: statusRotate 9 starts it and marks it 8.
            if(statusRotate==9){
                imgAvata.startAnimation(rotate);
                statusRotate= 8;
            }

        }
        // If the view no longer carries rotate while playing, the flag returns to 9 so the next
        // tick starts the rotation again.
        if(cimAvatar.getAnimation()!=rotate && manager.getStatusRun() == 1){
            statusRotate=9;
        }
        if (manager.getStatusRun() != 1) {
            rotate.cancel();
        }
    }

    private void upDateSeekBar() {

        // Max and progress are in seconds to match the seek listener; while the status is 2,
        // progress and elapsed time keep their last values.
        sbDuration.setMax(manager.getMediaPlayer().getDuration()/1000);
        if(manager.getStatusRun()!=2) {

            sbDuration.setProgress(manager.getMediaPlayer().getCurrentPosition()/1000);
            mTimeDuration.setText(simpleDateFormat.format(manager.getMediaPlayer().getCurrentPosition()) + "");
        }
        mTimeEnd.setText(simpleDateFormat.format(manager.getMediaPlayer().getDuration()).toString() + "");

    }

    /**
     * Reads display name, file path and artist from the first row of the query; a null cursor, a
     * missing column or an empty result throws and gives null.
     */
    public Song getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.ARTIST};
            final Context context = getBaseContext();
            final ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(contentUri, proj, null, null, null);
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int column_index_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int column_index_artist = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            cursor.moveToFirst();
            Song song = new Song();
            song.setNameSong(cursor.getString(column_index_name));
            song.setPath(cursor.getString(column_index_data));
            song.setSinger(cursor.getString(column_index_artist));

            return song;

        }catch (Exception e){
            return null;
        }
    }

    /**
     * Prepares and starts an http or https stream off the main thread, because prepare blocks
     * until the source is ready.
     */
    class PlayMP3 extends AsyncTask<Intent, Intent, Void> {

        @Override
        protected Void doInBackground(Intent... intents) {
            try {
                manager.getArrSong().clear();
                Song song = new Song();
                // The URL is used as path, song name and singer, since no metadata is read for
                // streams.
                song.setPath(intents[0].getDataString());
                song.setNameSong(intents[0].getDataString());
                song.setSinger(intents[0].getDataString());
                manager.getArrSong().add(song);
                manager.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                manager.getMediaPlayer().setDataSource(intents[0].getDataString());
                manager.getMediaPlayer().prepare();
                manager.getMediaPlayer().start(); //start mediaplayer
                // Progress is published only once the player reports playing; after an IOException
                // nothing is published, so the loading bar stays visible.
                if(manager.getMediaPlayer().isPlaying()){
                    publishProgress(intents);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Intent... values) {
            super.onProgressUpdate(values);
            mSong.setText(values[0].getDataString());
            mSinger.setText(values[0].getDataString());
            manager.setStatusRun(1);
            imgAvata.setImageResource(R.drawable.icon_app);
            pbLoad.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Polling starts when the task ends whether or not playback began; the runnable skips
            // its updates only while the list is empty.
            runOnUiThread(runnable); //run your mediaplayer in runnable
        }
    }

    private List<Song> getListLoveSong() {
        // Columns are read by position as path, song name and singer; the image column is not
        // read.
        List<Song> list = new ArrayList<>();
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setPath(cursor.getString(0));
            song.setNameSong(cursor.getString(1));
            song.setSinger(cursor.getString(2));
            list.add(song);
        }
        return list;
    }

    public boolean checkLove(Song song) {
        // Matches by path only, so the same file saved under another name still counts as a
        // favourite.
        for (int i = 0; i < arrLoveSong.size(); i++) {
            if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void initDataBase() {
        //crate database
        database = new Database(this, "Data.db", null, 1);
        //create table
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();
    }
}
