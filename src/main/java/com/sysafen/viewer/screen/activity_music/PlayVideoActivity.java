/*
 * Plays the file path from the "path_video" extra full screen, through the shared PlayerManager
 * player. It binds that player to this view, starts the stream and registers this activity so that
 * onPlayingEnd pauses and closes it. Pause, resume and destroy all act on the same shared
 * instance, so playback state outlives this screen.
 */
package com.sysafen.viewer.screen.activity_music;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.CallBacks;
import com.sysafen.viewer.model.model_music.PlayerManager;

public class PlayVideoActivity extends AppCompatActivity implements CallBacks.playerCallBack, View.OnClickListener {

    PlayerView mPlayerView;
    private String urlVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);
        urlVideo = getIntent().getStringExtra("path_video");
        Log.d("path_video", urlVideo);
        mPlayerView = findViewById(R.id.pv_play_video);
        mPlayerView.setPlayer(PlayerManager.getSharedInstance(this).getPlayerView().getPlayer());
        PlayerManager.getSharedInstance(this).playStream(urlVideo);
        PlayerManager.getSharedInstance(this).setPlayerListener(this);


    }


    @Override
    public void onPlayingEnd() {
        // Pausing before finish stops the shared player, which outlives this activity, from
        // carrying on after the screen closes.
        PlayerManager.getSharedInstance(this).pausePlayer();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getSharedInstance(this).pausePlayer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getSharedInstance(this).resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getSharedInstance(this).pausePlayer();
    }


    @Override
    public void onItemClickOnItem(Integer item) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_love){
            Toast.makeText(this, "aaaaaaa", Toast.LENGTH_SHORT).show();
        }
    }
}
