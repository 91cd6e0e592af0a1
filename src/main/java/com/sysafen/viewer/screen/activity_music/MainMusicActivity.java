package com.sysafen.viewer.screen.activity_music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sysafen.viewer.service_music.MyService;

/**
 * The now-playing screen of the music bar: the screen and controls of PlayDataFromIntentActivity,
 * started without a song in its intent, so it shows and drives MediaManager's current queue. When
 * MyService moves on to another song it says so with "ACTION_FOCUS", and the screen shows that song.
 * Its controls refresh MyService's notification, as the other music screens do.
 */
public class MainMusicActivity extends PlayDataFromIntentActivity {
    private final BroadcastReceiver updateFocus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isCreate = true;
        }
    };
    private MyService myService;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myService = ((MyService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextCompat.registerReceiver(this, updateFocus, new IntentFilter("ACTION_FOCUS"), ContextCompat.RECEIVER_NOT_EXPORTED);
        bindService(new Intent(this, MyService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            myService.updateNotification();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateFocus);
        unbindService(connection);
        super.onDestroy();
    }
}
