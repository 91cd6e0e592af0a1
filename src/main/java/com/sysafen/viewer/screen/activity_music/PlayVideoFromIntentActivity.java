/*
 * Plays a video handed over by another app's intent. Content URIs are turned into a file path and
 * played through the shared PlayerManager. Any other scheme is played straight from the URI in a
 * local SimpleExoPlayer. Both players are paused in onPause, but only the local one is released in
 * onDestroy.
 */
package com.sysafen.viewer.screen.activity_music;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.CallBacks;
import com.sysafen.viewer.model.model_music.PlayerManager;
import com.sysafen.viewer.model.model_music.Video;
import com.sysafen.viewer.util.util_music.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PlayVideoFromIntentActivity extends AppCompatActivity implements Player.Listener, CallBacks.playerCallBack {

    private SimpleExoPlayer player;
    private PlayerView mPlayerView;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_online);
        Intent intent = getIntent();
        data = intent.getDataString();
        mPlayerView = findViewById(R.id.exo_player_view);
        // The intent must carry a data URI, because its scheme and data string are read without
        // checks.
        if (intent.getScheme().equals("content")) {
            String[] mangString = data.split("/");
            String s = mangString[mangString.length - 1];
            // A numeric last segment selects MediaStore-style handling: "0" goes through
            // FileUtils.getPath, and any other number is looked up by querying the URI itself.
            if (convertToInt(s)) {
                if (s.equals("0")) {
                    data = FileUtils.getPath(this, Uri.parse(data));
                    Log.d("path_util", data);
                    playVideo(data);
                } else {
                    playVideo(getRealPathFromURI(Uri.parse(data)).getUrlMain());
                }
            } else {
                data = data.replace("content://", "");
                data = data.replace(mangString[2] + "/" + mangString[3], "");
                try {
                    data = URLDecoder.decode(data, "UTF-8");
                    if (data.contains("file://")) {
                        data = data.replace("file://", "");
                    }
                    if (!data.startsWith("/")) {
                        data = "/" + data;
                    }
                    // Repeats until no double slash remains, so "///a" collapses to "/a".
                    while (data.contains("//")) {
                        data = data.replace("//", "/");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Paths without "storage" are put under primary storage, so "/Movies/a.mp4" is
                // played as "/storage/emulated/0/Movies/a.mp4".
                if (data.contains("storage")) {
                    playVideo(data);
                } else {
                    data = "/storage/emulated/0" + data;
                    playVideo(data);
                }
            }
        } else {
            setUp();
        }
    }

    /**
     * True only when Integer.parseInt accepts the text: "12" passes, while "a.mp4" and an
     * out-of-range value like "99999999999" fail.
     */
    public boolean convertToInt(String value) {
        try {
            int check = Integer.parseInt(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * initializePlayer must run first, because buildMediaSource uses player directly.
     */
    private void setUp() {
        initializePlayer();
        buildMediaSource(Uri.parse(data));
    }

    private void initializePlayer() {
        // The null check creates at most one local player and binds it to the view once.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            mPlayerView.setPlayer(player);
        }
    }

    private void buildMediaSource(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
        // Adds this activity as a listener on every call, after playback has been requested.
        player.addListener(this);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Only clears play-when-ready, so the player keeps its media and position for resumePlayer.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * Pauses both players, because the activity may be using either path.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        PlayerManager.getSharedInstance(this).pausePlayer();
    }

    /**
     * Only the local player is resumed here; onResume resumes the shared one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * These Player.Listener callbacks do nothing; only the shared player's onPlayingEnd closes
     * this screen.
     */
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }


    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekProcessed() {

    }

    @Override
    public void onPlayingEnd() {
        PlayerManager.getSharedInstance(this).pausePlayer();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getSharedInstance(this).resumePlayer();
    }

    /**
     * Binds the shared player to this view before starting the stream, then registers this
     * activity for the end-of-playback callback.
     */
    public void playVideo(String urlVideo) {
        mPlayerView.setPlayer(PlayerManager.getSharedInstance(this).getPlayerView().getPlayer());
        PlayerManager.getSharedInstance(this).playStream(urlVideo);
        PlayerManager.getSharedInstance(this).setPlayerListener(this);
    }

    /**
     * Queries the given URI directly and reads its first row only; urlImage and urlMain both come
     * from the DATA column. The URI must return at least one row.
     */
    public Video getRealPathFromURI(Uri contentUri) {

        Uri uri = contentUri;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        Cursor cursor = getBaseContext().getContentResolver().query(uri, projection, null, null, null);
        int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int _idCursor = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int image = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        Video video = new Video();
        video.setName(cursor.getString(name));
        video.setUrlImage(cursor.getString(image));
        video.setUrlMain(cursor.getString(dataColumnIndex));
        cursor.close();
        return video;
    }

    @Override
    public void onItemClickOnItem(Integer item) {

    }
}
