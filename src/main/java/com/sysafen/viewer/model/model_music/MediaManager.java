/*
 * Loads audio metadata from the media store and plays a queue of songs through one shared
 * MediaPlayer. Callers get the instance through getInstance, whose constructor queries the store
 * twice: getAllMp3 fills arrSong, the playback queue, and getAllMp3Update builds allSong as a
 * separate list. play resets the player, loads the arrSong entry at potision and prepares it, and
 * the prepared listener then starts it; next and previous move potision with wrap-around before
 * they call play. statusRun records the last playback action, while the singer, album and per-id
 * queries return fresh lists and leave the queue alone.
 */
package com.sysafen.viewer.model.model_music;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaManager {
    private MediaPlayer mediaPlayer;
    /**
     * Index into arrSong of the song that play loads; next and previous wrap it at both ends.
     */
    private int potision = 0;

    /**
     * Only its getter and setter touch it; no method here reads or changes it.
     */
    private int statusPlay = 7;
    /**
     * Set to 1 after play or start succeeds and to 3 after pause; it starts at 2, a value no
     * method here assigns.
     */
    private int statusRun = 2;
    /**
     * The single instance, created lazily by getInstance.
     */
    private static MediaManager mediaManager;
    /**
     * The playback queue that play indexes with potision; getAllMp3 refills it in place.
     */
    private List<Song> arrSong = new ArrayList<>();
    /**
     * A separate list built once in the constructor by getAllMp3Update, so later changes to
     * arrSong do not show up here.
     */
    private List<Song> allSong = new ArrayList<>();
    private int PERMISION_ALL = 256;
    private Context mContext;
    private AudioManager mAudioManager;


    /**
     * Leaves mContext null, so initMedia skips the wake mode, and setmContext must be called
     * before play or any query.
     */
    public MediaManager() {
        initMedia();
    }

    /**
     * mContext must be set first, because both queries and the wake mode in initMedia use it; the
     * queue is filled before the player exists, and nothing plays until play is called.
     */
    public MediaManager(Context context) {
        this.mContext = context;
        getAllMp3();
        initMedia();
        initAudioFocus();
        allSong = getAllMp3Update();


    }


    /**
     * Creates the instance on the first call only; later calls ignore their context argument, so
     * the first caller's context stays in use.
     */
    public static MediaManager getInstance(Context context) {
        if (mediaManager == null) {
            mediaManager = new MediaManager(context);
        }
        return mediaManager;
    }


    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        // Starting in the prepared callback means each successful prepare begins playback at once,
        // with no separate start step after play.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        // Skipped when there is no context; PARTIAL_WAKE_LOCK keeps the CPU running during
        // playback and needs the WAKE_LOCK permission.
        if (mContext != null) {
            mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        }

    }

    /**
     * Only fetches the AudioManager, with no focus request, and it needs mContext to be non-null.
     */
    public void initAudioFocus() {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }




    public void play() {
        try {
            // reset returns the player to its idle state, which setDataSource requires when a song
            // was loaded before.
            mediaPlayer.reset();
            // An empty queue or an out-of-range potision throws IndexOutOfBoundsException here,
            // and it escapes play because only IOException is caught.
            mediaPlayer.setDataSource(mContext, Uri.parse(arrSong.get(potision).getPath()));
            // playback starts in the OnPreparedListener
            mediaPlayer.prepare();
            // Reached only if prepare did not throw.
            statusRun = 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void next() {
        try {
            // Wraps from the last index to 0: with 5 songs, potision 4 becomes 0 and 2 becomes 3;
            // with an empty queue, size - 1 is -1, so potision becomes 1 and the catch below
            // swallows the exception from play.
            if (potision == arrSong.size() - 1) {
                potision = 0;

                play();
            } else {

                potision = potision + 1;
                play();
            }
        } catch (Exception e) {

        }

    }

    public void previous() {
        try {
            // Wraps from 0 to the last index: with 5 songs, 0 becomes 4; with an empty queue it
            // becomes -1 and the exception from play is swallowed.
            if (potision == 0) {
                potision = arrSong.size() - 1;

                play();
            } else {
                potision = potision - 1;
                play();
            }
        } catch (Exception e) {
        }
    }

    public void pause() {
        try {
            // Throws IllegalStateException when the player is in a state that cannot pause; the
            // catch swallows it and statusRun keeps its old value.
            mediaPlayer.pause();
            // api pause
            statusRun = 3;
        } catch (Exception e) {
        }
    }

    public void start() {
        try {
            // Resumes from the paused position; if the player is in the wrong state, the exception
            // is swallowed and statusRun stays unchanged.
            mediaPlayer.start();
            // resume
            statusRun = 1;
        } catch (Exception e) {
        }
    }
    /**
     * Returns a new list on each call and leaves arrSong and allSong untouched; it holds every
     * audio row on external storage in the provider's default order, minus rows whose file is
     * missing.
     */
    public List<Song> getAllMp3Update() {
        String[] STAR = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, null, null, null);
        // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop is skipped
        // and the list comes back empty.
        cursor.moveToFirst();
        List<Song> list = new ArrayList<>();
        list.clear();
        int colindexPath = cursor.getColumnIndex(STAR[0]);
        int colindexAlbum = cursor.getColumnIndex(STAR[1]);
        int colindexAlbumId = cursor.getColumnIndex(STAR[2]);
        int colindexArtist = cursor.getColumnIndex(STAR[3]);
        int colindexArrtistId = cursor.getColumnIndex(STAR[4]);
        int colindexDuration = cursor.getColumnIndex(STAR[5]);
        int colindexdisplayName = cursor.getColumnIndex(STAR[7]);
        int getColindexTitle = cursor.getColumnIndex(STAR[6]);
        while (!cursor.isAfterLast()) {
            String path = cursor.getString(colindexPath);
            File file = new File(path);
            // Drops media-store rows whose file is no longer on disk.
            if (file.exists()) {
                Song song = new Song();
                song.setAlbum(cursor.getString(colindexAlbum));
                song.setAlbulID(cursor.getString(colindexAlbumId));
                song.setArtistID(cursor.getString(colindexArrtistId));
                song.setSinger(cursor.getString(colindexArtist));
                song.setDuration(cursor.getString(colindexDuration));
                // nameSong receives the TITLE column, and title receives DISPLAY_NAME, the file
                // name.
                song.setNameSong(cursor.getString(getColindexTitle));
                song.setTitle(cursor.getString(colindexdisplayName));
                song.setPath(cursor.getString(colindexPath));
                // The artwork Uri is derived from the album id set above, so setAlbulID must come
                // first.
                song.setImgSong(song.getImageSong(mContext));
                list.add(song);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }


    /**
     * Same query and filtering as getAllMp3Update, but it clears and refills arrSong itself and
     * returns that same list object, so anyone holding the queue sees the new contents; potision
     * is left as it was.
     */
    public List<Song> getAllMp3() {
        String[] STAR = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, null, null, null);
        cursor.moveToFirst();
        arrSong.clear();
        int colindexPath = cursor.getColumnIndex(STAR[0]);
        int colindexAlbum = cursor.getColumnIndex(STAR[1]);
        int colindexAlbumId = cursor.getColumnIndex(STAR[2]);
        int colindexArtist = cursor.getColumnIndex(STAR[3]);
        int colindexArrtistId = cursor.getColumnIndex(STAR[4]);
        int colindexDuration = cursor.getColumnIndex(STAR[5]);
        int colindexdisplayName = cursor.getColumnIndex(STAR[7]);
        int getColindexTitle = cursor.getColumnIndex(STAR[6]);
        while (!cursor.isAfterLast()) {
            String path = cursor.getString(colindexPath);
            File file = new File(path);
            if (file.exists()) {
                Song song = new Song();
                song.setAlbum(cursor.getString(colindexAlbum));
                song.setAlbulID(cursor.getString(colindexAlbumId));
                song.setArtistID(cursor.getString(colindexArrtistId));
                song.setSinger(cursor.getString(colindexArtist));
                song.setDuration(cursor.getString(colindexDuration));
                song.setNameSong(cursor.getString(getColindexTitle));
                song.setTitle(cursor.getString(colindexdisplayName));
                song.setPath(cursor.getString(colindexPath));
                song.setImgSong(song.getImageSong(mContext));
                arrSong.add(song);
            }


            cursor.moveToNext();
        }

        cursor.close();
        return arrSong;
    }

    /**
     * Reads every artist row with no file check; the album and track counts are copied as strings.
     */
    public List<Singer> getAllSinger() {
        List<Singer> list = new ArrayList<>();


        String[] STAR2 = {MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
        Cursor cursor2 = mContext.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, STAR2, null, null, null);
        cursor2.moveToFirst();
        // Leaves the playback queue as it is, since the artist query never refills it.
        int colindexName = cursor2.getColumnIndex(STAR2[0]);
        int colindexID = cursor2.getColumnIndex(STAR2[1]);
        int colindexSong = cursor2.getColumnIndex(STAR2[3]);
        int colindexAlbum = cursor2.getColumnIndex(STAR2[2]);

        while (!cursor2.isAfterLast()) {
            Singer singer = new Singer();
            singer.setName(cursor2.getString(colindexName));
            // Appending "" turns a null column into the string "null" instead of null.
            singer.setTotalAlbum(cursor2.getString(colindexAlbum) + "");
            singer.setTotalSong(cursor2.getString(colindexSong) + "");
            singer.setiD(cursor2.getString(colindexID) + "");
            // The image comes from Singer's own getImageSong once its id is set.
            singer.setImage(singer.getImageSong(mContext));


            list.add(singer);
            cursor2.moveToNext();
        }
        cursor2.close();
        return list;
    }

    public List<Album> getAllAlbum() {
        List<Album> list = new ArrayList<>();


        // Media._ID and Albums._ID both name the "_id" column, so on the albums table this reads
        // each album's id, which getImageSong appends to the album-art Uri.
        String[] STAR3 = {MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Media._ID};
        Cursor cursor3 = mContext.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, STAR3, null, null, null);
        cursor3.moveToFirst();
        int colindexName = cursor3.getColumnIndex(STAR3[0]);
        int colindexID = cursor3.getColumnIndex(STAR3[1]);


        while (!cursor3.isAfterLast()) {
            Album subAlbum = new Album();
            subAlbum.setiD(cursor3.getString(colindexID) + "");
            subAlbum.setNameAlbum(cursor3.getString(colindexName));
            subAlbum.setImage(subAlbum.getImageSong(mContext));
            list.add(subAlbum);


            cursor3.moveToNext();
        }
        cursor3.close();

        return list;
    }

    /**
     * arrS binds the single "?" in "artist_id=?", so it must hold exactly one value; {"42"}
     * returns the existing files of artist 42 as a new list without touching arrSong.
     */
    public List<Song> getSongByIDSinger(String[] arrS) {
        String[] STAR = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME};
        List<Song> list = new ArrayList<>();

        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, "artist_id=?", arrS, null);
        cursor.moveToFirst();
        list.clear();
        int colindexPath = cursor.getColumnIndex(STAR[0]);
        int colindexAlbum = cursor.getColumnIndex(STAR[1]);
        int colindexAlbumId = cursor.getColumnIndex(STAR[2]);
        int colindexArtist = cursor.getColumnIndex(STAR[3]);
        int colindexArrtistId = cursor.getColumnIndex(STAR[4]);
        int colindexDuration = cursor.getColumnIndex(STAR[5]);
        int getColindexTitle = cursor.getColumnIndex(STAR[6]);
        int colindexdisplayName = cursor.getColumnIndex(STAR[7]);

        while (!cursor.isAfterLast()) {
            String path = cursor.getString(colindexPath);
            File file = new File(path);
            if (file.exists()) {
                Song song = new Song();
                song.setAlbum(cursor.getString(colindexAlbum));
                song.setAlbulID(cursor.getString(colindexAlbumId));
                song.setArtistID(cursor.getString(colindexArrtistId));
                song.setSinger(cursor.getString(colindexArtist));
                song.setDuration(cursor.getString(colindexDuration));
                song.setNameSong(cursor.getString(getColindexTitle));
                song.setTitle(cursor.getString(colindexdisplayName));
                song.setPath(cursor.getString(colindexPath));
                song.setImgSong(song.getImageSong(mContext));
                list.add(song);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Same as getSongByIDSinger but filtered on album_id, for example {"7"} for the songs of album
     * 7.
     */
    public List<Song> getSongByIdAlbum(String[] arrS) {
        String[] STAR = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME};
        List<Song> list = new ArrayList<>();

        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, "album_id=?", arrS, null);
        cursor.moveToFirst();
        list.clear();
        int colindexPath = cursor.getColumnIndex(STAR[0]);
        int colindexAlbum = cursor.getColumnIndex(STAR[1]);
        int colindexAlbumId = cursor.getColumnIndex(STAR[2]);
        int colindexArtist = cursor.getColumnIndex(STAR[3]);
        int colindexArrtistId = cursor.getColumnIndex(STAR[4]);
        int colindexDuration = cursor.getColumnIndex(STAR[5]);
        int getColindexTitle = cursor.getColumnIndex(STAR[6]);
        int colindexdisplayName = cursor.getColumnIndex(STAR[7]);

        while (
                !cursor.isAfterLast()) {
            String path = cursor.getString(colindexPath);
            File file = new File(path);
            if (file.exists()) {
                Song song = new Song();
                song.setAlbum(cursor.getString(colindexAlbum));
                song.setAlbulID(cursor.getString(colindexAlbumId));
                song.setArtistID(cursor.getString(colindexArrtistId));
                song.setSinger(cursor.getString(colindexArtist));
                song.setDuration(cursor.getString(colindexDuration));
                song.setNameSong(cursor.getString(getColindexTitle));
                song.setTitle(cursor.getString(colindexdisplayName));
                song.setPath(cursor.getString(colindexPath));
                song.setImgSong(song.getImageSong(mContext));

                list.add(song);
            }

            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * A player set here does not get the prepared listener or wake mode from initMedia, so play
     * would prepare it without starting it.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public int getPotision() {
        return potision;
    }

    /**
     * No range check is made; play reads arrSong at this index.
     */
    public void setPotision(int potision) {
        this.potision = potision;
    }

    public int getStatusPlay() {
        return statusPlay;
    }

    public void setStatusPlay(int statusPlay) {
        this.statusPlay = statusPlay;
    }

    public int getStatusRun() {
        return statusRun;
    }

    public void setStatusRun(int statusRun) {
        this.statusRun = statusRun;
    }

    /**
     * Returns the live queue itself, so edits by the caller change what play reads.
     */
    public List<Song> getArrSong() {
        return arrSong;
    }

    /**
     * Replaces the queue that play reads; potision is kept, so reset it if the new list is
     * shorter.
     */
    public void setArrSong(List<Song> arrSong) {
        this.arrSong = arrSong;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Used by play and every query; the wake mode set in initMedia is not applied again.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public AudioManager getmAudioManager() {
        return mAudioManager;
    }

    public void setmAudioManager(AudioManager mAudioManager) {
        this.mAudioManager = mAudioManager;
    }

    /**
     * The snapshot taken in the constructor; only setAllSong changes it.
     */
    public List<Song> getAllSong() {
        return allSong;
    }

    public void setAllSong(List<Song> allSong) {
        this.allSong = allSong;
    }
}
