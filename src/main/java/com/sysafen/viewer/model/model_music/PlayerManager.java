package com.sysafen.viewer.model.model_music;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sysafen.viewer.callback.CallBacks;

import java.io.File;

/**
 * One video player shared by the video screens: each screen puts getPlayerView().getPlayer() on
 * its own PlayerView, plays a path or URL with playStream, and hears the end through its listener.
 */
public class PlayerManager {
    private static PlayerManager sharedInstance;

    private final PlayerView playerView;
    private final ExoPlayer player;
    private CallBacks.playerCallBack playerListener;

    public static PlayerManager getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new PlayerManager(context.getApplicationContext());
        }
        return sharedInstance;
    }

    private PlayerManager(Context context) {
        player = new ExoPlayer.Builder(context).build();
        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED && playerListener != null) {
                    playerListener.onPlayingEnd();
                }
            }
        });
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void playStream(String pathOrUrl) {
        // A file path, or a URL / Uri string.
        Uri uri = pathOrUrl.startsWith("/") ? Uri.fromFile(new File(pathOrUrl)) : Uri.parse(pathOrUrl);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void setPlayerListener(CallBacks.playerCallBack playerListener) {
        this.playerListener = playerListener;
    }

    public void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    public void resumePlayer() {
        player.setPlayWhenReady(true);
    }
}
