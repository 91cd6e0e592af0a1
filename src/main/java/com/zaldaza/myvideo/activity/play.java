package com.zaldaza.myvideo.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zaldaza.myvideo.R;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.model.video_l;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays CommonUtilities.FinalVideoList from the item at the extra "position"; the player's next
 * and previous buttons move through the rest of the list.
 */
public class play extends AppCompatActivity {

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        PlayerView playerView = findViewById(R.id.player_view);

        // The list is static; after the process was killed in the background it is gone, and
        // the screen closes rather than play nothing.
        if (CommonUtilities.FinalVideoList == null) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra("position", 0);
        List<MediaItem> mediaItems = new ArrayList<>();
        for (video_l video : CommonUtilities.FinalVideoList) {
            String path = video.getPath();
            // A file path, or the Uri string of a video handed in by another app.
            Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
            mediaItems.add(MediaItem.fromUri(uri));
        }
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItems(mediaItems, position, 0);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
    }
}
