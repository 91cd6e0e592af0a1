package com.sysafen.viewer.screen.activity_music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * The now-playing screen of the music bar: the screen and controls of PlayDataFromIntentActivity,
 * started without a song in its intent, so it shows and drives MediaManager's current queue. When
 * MyService moves on to another song it says so with "ACTION_FOCUS", and the screen shows that song.
 */
public class MainMusicActivity extends PlayDataFromIntentActivity {
    private final BroadcastReceiver updateFocus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isCreate = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextCompat.registerReceiver(this, updateFocus, new IntentFilter("ACTION_FOCUS"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateFocus);
        super.onDestroy();
    }
}
