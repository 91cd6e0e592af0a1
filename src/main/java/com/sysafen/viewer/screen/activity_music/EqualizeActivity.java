/*
 * Shows an equalizer fragment tied to the audio session of the music service's media player. The
 * activity starts and binds MyService, then a handler polls every 200 ms until the binding has set
 * myService. It then sends one "begin" broadcast, and the receiver builds the fragment with that
 * session id. onDestroy stops polling, unregisters the receiver and unbinds, in that order.
 */
package com.sysafen.viewer.screen.activity_music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bullhead.equalizer.EqualizerFragment;
import com.sysafen.viewer.R;
import com.sysafen.viewer.service_music.MyService;

public class EqualizeActivity extends AppCompatActivity {

    /**
     * Stays null until onServiceConnected runs, so the polling runnable and the receiver can only
     * use it after the binding has completed.
     */
    private MyService myService;
    private Recive recive;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalize);
        // The service is started as well as bound, so it keeps running after this screen unbinds
        // in onDestroy.
        startMyService();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("begin");
        recive = new Recive();
        // The receiver is registered before polling begins, so it is already listening when the
        // broadcast is sent. Not exported means other apps cannot send "begin" to it.
        ContextCompat.registerReceiver(this, recive, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself first. Once the service is known,
                // removeCallbacksAndMessages cancels that pending repost, so the broadcast goes
                // out only once.
                handler.postDelayed(this, 200);
                if (myService != null) {
                    Intent intent = new Intent();
                    intent.setAction("begin");
                    sendBroadcast(intent);
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        // This runs every 200 ms until the binding has delivered myService, then broadcasts once.
        handler.postDelayed(runnable, 200);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MyService.LocalBinder localBinder = (MyService.LocalBinder) iBinder;
            myService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void startMyService() {
        startService(new Intent(this, MyService.class));
        startBoundService();
    }

    private void startBoundService() {
        bindService(new Intent(this, MyService.class), connection, BIND_AUTO_CREATE);
    }

    class Recive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("begin")){
                // Relies on myService being set, which holds because the broadcast is only sent
                // after the null check.
                int idSession = myService.getMediaManager().getMediaPlayer().getAudioSessionId();
                EqualizerFragment equalizerFragment = EqualizerFragment.newBuilder()
                        .setAccentColor(Color.parseColor("#4caf50"))
                        .setAudioSessionId(idSession)
                        .build();
                // replace puts the new fragment in place of whatever is already in eqFrame, so a
                // repeated "begin" never stacks two equalizers.
                getSupportFragmentManager().beginTransaction().replace(R.id.eqFrame, equalizerFragment).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending poll, so the runnable cannot run after the screen has been destroyed
        // but before the service connected.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(recive);
        unbindService(connection);
    }

}
