/*
 * Keeps music playing in the background as a foreground service whose custom notification shows
 * the current song and has previous, next, play/pause and close buttons. onCreate sets up the
 * shared MediaManager singleton in order: a completion listener that chooses what plays next, a
 * receiver for the notification's broadcast actions, the foreground notification, and then an
 * audio focus request. After each track change or control action, the code refreshes the shared
 * RemoteViews, re-posts it under notification id 1234 and broadcasts "ACTION_FOCUS" to other
 * listeners. Bound clients reach this instance through LocalBinder and can call updateNotification
 * or updateFocusNotification themselves.
 */
package com.sysafen.viewer.service_music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.screen.activity_music.FirstActivity;

public class MyService extends Service {

    /**
     * Returned from onBind so that in-process clients can call getService.
     */
    private Binder mBinder = new LocalBinder();
    private MediaManager mediaManager;
    private Context context;
    /**
     * Filled with the six notification actions in onCreate before the receiver is registered.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastMusic broadCastMusic = new BroadcastMusic();
    private Notification notification;
    /**
     * Holds a reference to remoteViews through setCustomBigContentView, so every later build()
     * picks up whatever has been written into the views since.
     */
    private NotificationCompat.Builder builder;
    /**
     * Set to true after each track completion and each received action; nothing in this class sets
     * it back to false.
     */
    private boolean needUpdateAvata = true;
    /**
     * One RemoteViews instance is shared by every notification this service builds; all methods
     * below change it in place.
     */
    private RemoteViews remoteViews;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mediaManager = MediaManager.getInstance(context);
        intentFilter.addAction("ACTION_PREVIOUS");
        intentFilter.addAction("ACTION_NEXT");
        intentFilter.addAction("ACTION_PAUSE_SONG");
        intentFilter.addAction("ACTION_START_FOREGROUND");
        intentFilter.addAction("ACTION_SEND_DATA");
        intentFilter.addAction("ACTION_STOP");
        // The completion listener is attached once, to the MediaPlayer that the singleton holds at
        // creation time.
        setMediaComplete();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the notification's
        // PendingIntents are sent under this app's identity, so button presses still arrive.
        ContextCompat.registerReceiver(context, broadCastMusic, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // From API 26 on, a notification must belong to a channel, so that path creates one first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runForeGroundAndroid0();
        } else {
            runForeGround();
        }
        // Focus is requested after the notification is posted; the result of the request is not
        // checked.
        requestAudioFocus();
    }

    /**
     * Uses AudioFocusRequest on API 26 and later and the older listener-plus-stream overload below
     * it; both listeners behave the same way.
     */
    private void requestAudioFocus() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(
                            new AudioManager.OnAudioFocusChangeListener() {
                                @Override
                                public void onAudioFocusChange(int i) {
                                    // Each of the four handled focus codes, including
                                    // AUDIOFOCUS_GAIN, pauses playback and refreshes the
                                    // play/pause icon; any other code is ignored.
                                    switch (i) {
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                        case AudioManager.AUDIOFOCUS_LOSS:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                        case AudioManager.AUDIOFOCUS_GAIN:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                    }
                                }
                            })
                    .build();
            mediaManager.getmAudioManager().requestAudioFocus(audioFocusRequest);
        } else {
            // The older overload takes the listener, the stream type and the kind of focus
            // directly instead of a request object.
            mediaManager.getmAudioManager()
                    .requestAudioFocus(
                            new AudioManager.OnAudioFocusChangeListener() {
                                @Override
                                public void onAudioFocusChange(int i) {
                                    // Same handling as the API 26 listener above: pause, then
                                    // refresh the notification.
                                    switch (i) {
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                        case AudioManager.AUDIOFOCUS_LOSS:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                        case AudioManager.AUDIOFOCUS_GAIN:
                                            mediaManager.pause();
                                            updateNotification();
                                            break;
                                    }
                                }
                            },
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);
        }
    }


    /**
     * The whole body is inside a try with an empty catch, so any failure, such as an empty song
     * list making get() throw, leaves the service without startForeground and with builder or
     * remoteViews possibly unset.
     */
    private void runForeGroundAndroid0() {
        try {
            // The channel id is shared by the channel and the builder; they must match or the
            // notification has no channel.
            String CHANNELID = "com.dev.bvh";
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNELID,
                    "My Background Service",
                    NotificationManager.IMPORTANCE_LOW
            );
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
            builder = new NotificationCompat.Builder(context, CHANNELID)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setCustomBigContentView(remoteViews);
            Intent notificationIntent = new Intent(this, FirstActivity.class);
            // All PendingIntents here use request code 999, but they stay distinct because their
            // intents differ in component or action; FLAG_IMMUTABLE is required for apps targeting
            // API 31 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 999,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            PendingIntent previousClick = PendingIntent.getBroadcast(context, 999, new Intent("ACTION_PREVIOUS"), PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.img_previous_notification, previousClick);
            PendingIntent nextClick = PendingIntent.getBroadcast(context, 999, new Intent("ACTION_NEXT"), PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.img_next_notification, nextClick);

            Intent playPauseIntent = new Intent("ACTION_PAUSE_SONG");

            PendingIntent playPauseClick = PendingIntent.getBroadcast(context, 999, playPauseIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.img_play_notification, playPauseClick);
            PendingIntent stopClick = PendingIntent.getBroadcast(context, 999, new Intent("ACTION_STOP"), PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.img_close_notification, stopClick);
            // Requires a non-empty song list and a position inside it, otherwise get() throws and
            // the catch above swallows it.
            Song song = mediaManager.getArrSong().get(mediaManager.getPotision());
            remoteViews.setTextViewText(R.id.tv_name_song_notification, song.getNameSong());
            remoteViews.setTextViewText(R.id.tv_name_singer_notification, song.getSinger());
            // Marks the current song as selected; other paths clear this flag before moving to
            // another track.
            mediaManager.getArrSong().get(mediaManager.getPotision()).setSelect(true);

            // The Notification must exist before the NotificationTarget, because Glide uses that
            // object to re-notify id 1234 once the bitmap is loaded.
            notification = builder.build();
            // Shows the app icon until Glide finishes loading the song image asynchronously.
            remoteViews.setImageViewResource(R.id.img_avata_notification, R.drawable.icon_app);
            NotificationTarget notificationTarget = new NotificationTarget(context, R.id.img_avata_notification,
                    remoteViews, notification, 1234);
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(song.getImgSong())
                    .error(R.drawable.icon_app)
                    .placeholder(R.drawable.icon_app)
                    .into(notificationTarget);
            // The id 1234 must match the id given to NotificationTarget so the image update
            // replaces this same notification.
            startForeground(1234, notification);
        } catch (Exception e) {

        }
    }


    /**
     * Chooses the next step by getStatusPlay() when a track ends, unless getStatusRun() is 2, in
     * which case nothing more plays.
     */
    private void setMediaComplete() {
        mediaManager.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // The finished song is deselected first; the updateNotification calls below
                    // then select whichever song is current.
                    mediaManager.getArrSong().get(mediaManager.getPotision()).setSelect(false);
                    if (mediaManager.getStatusRun() != 2) {
                        // A status of 4 advances with next(), and a status of 6 calls play() at
                        // the same position.
                        if (mediaManager.getStatusPlay() == 4) {
                            mediaManager.next();
                            updateNotification();
                        } else if (mediaManager.getStatusPlay() == 6) {
                            mediaManager.play();
                            updateNotification();
                        } else if (mediaManager.getStatusPlay() == 5) {
                            // For 5 the index is drawn uniformly from the whole list; with 10
                            // songs Max is 9, and Math.random() times 10 gives 0 up to 9.99, which
                            // the cast turns into 0 to 9.
                            int Min = 0;
                            int Max = mediaManager.getArrSong().size() - 1;
                            int intRandom = Min + (int) (Math.random() * ((Max - Min) + 1));
                            mediaManager.setPotision(intRandom);
                            mediaManager.play();
                            updateNotification();

                        } else if (mediaManager.getStatusPlay() == 7) {
                            // For 7, the last index stops the player and sets run status 2; for
                            // example, with 5 songs, position 4 stops while positions 0 to 3 call
                            // next().
                            if (mediaManager.getPotision() == mediaManager.getArrSong().size() - 1) {
                                mediaManager.getMediaPlayer().stop();
                                mediaManager.setStatusRun(2);
                                updateNotification();
                            } else {
                                mediaManager.next();
                                updateNotification();
                            }
                        }
                    }
                    // Runs even when no branch above matched, so the flag and the broadcast follow
                    // every completion.
                    needUpdateAvata = true;
                    Intent intent1 = new Intent("ACTION_FOCUS"); // thay doi focus
                    sendBroadcast(intent1);
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Pre-API-26 variant of the same setup: the builder has no channel, the broadcast
     * PendingIntents use flags 0, and nothing catches an exception here.
     */
    public void runForeGround() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCustomBigContentView(remoteViews);
        Intent notificationIntent = new Intent(this, FirstActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 999,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        PendingIntent previousClick = PendingIntent.getBroadcast(context, 999, new Intent("ACTION_PREVIOUS"), 0);
        remoteViews.setOnClickPendingIntent(R.id.img_previous_notification, previousClick);
        PendingIntent nextClick = PendingIntent.getBroadcast(context, 999, new Intent("ACTION_NEXT"), 0);
        remoteViews.setOnClickPendingIntent(R.id.img_next_notification, nextClick);

        Intent playPauseIntent = new Intent("ACTION_PAUSE_SONG");

        PendingIntent playPauseClick = PendingIntent.getBroadcast(context, 999, playPauseIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.img_play_notification, playPauseClick);
        PendingIntent stopClick = PendingIntent.getBroadcast(context, 999, new Intent("ACTION_STOP"), 0);
        remoteViews.setOnClickPendingIntent(R.id.img_close_notification, stopClick);
        Song song = mediaManager.getArrSong().get(mediaManager.getPotision());
        remoteViews.setTextViewText(R.id.tv_name_song_notification, song.getNameSong());
        remoteViews.setTextViewText(R.id.tv_name_singer_notification, song.getSinger());
        mediaManager.getArrSong().get(mediaManager.getPotision()).setSelect(true);

        notification = builder.build();
        remoteViews.setImageViewResource(R.id.img_avata_notification, R.drawable.icon_app);
        NotificationTarget notificationTarget = new NotificationTarget(getApplicationContext(), R.id.img_avata_notification,
                remoteViews, notification, 1234);
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(song.getImgSong())
                .error(R.drawable.icon_app)
                .placeholder(R.drawable.icon_app)
                .into(notificationTarget);
        // Must use the same id 1234 as the NotificationTarget above.
        startForeground(1234, notification);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it restarts it and redelivers the last start intent;
        // this method ignores the intent's contents.
        return START_REDELIVER_INTENT;
    }

    /**
     * Maps each action string to a small code and then acts on that code; the ordering of codes
     * has no meaning beyond this method.
     */
    private class BroadcastMusic extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "ACTION_START_FOREGROUND" and "ACTION_SEND_DATA" pass the filter but match no case,
            // so they keep -1 and only reach the flag and the broadcast at the end.
            int actionReceiver = -1;
            String action = intent.getAction();
            switch (action) {
                case "ACTION_PAUSE_SONG":
                    actionReceiver = 2;
                    break;
                case "ACTION_NEXT":
                    actionReceiver = 1;
                    break;
                case "ACTION_PREVIOUS":
                    actionReceiver = 0;
                    break;
                case "ACTION_STOP":
                    actionReceiver = 3;
                    break;
            }

            switch (actionReceiver) {
                case 0:
                    // The song being left is deselected before previous() or next() moves the
                    // position.
                    mediaManager.getArrSong().get(mediaManager.getPotision()).setSelect(false);
                    mediaManager.previous();
                    updateNotification();
                    break;
                case 1:
                    mediaManager.getArrSong().get(mediaManager.getPotision()).setSelect(false);
                    mediaManager.next();
                    updateNotification();
                    break;
                case 2:
                    if (mediaManager == null) {
                        return;
                    }
                    // A run status of 1 pauses, 2 calls play(), and any other value calls start();
                    // the icon is set to what a press would do next.
                    if (mediaManager.getStatusRun() == 1) {
                        remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.play);
                        mediaManager.pause();
                    } else if (mediaManager.getStatusRun() == 2) {
                        remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.pause);
                        mediaManager.play();
                    } else {
                        remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.pause);
                        mediaManager.start();
                    }
                    // Only the play/pause icon changes here, so the notification is rebuilt from
                    // the shared builder without updateNotification's text and image work.
                    startForeground(1234, builder.build());
                    break;
                case 3:
                    // The process exits right after stopSelf, so the code after the switch does
                    // not run for this action.
                    stopSelf();
                    System.exit(1);
                    break;
            }
            // Runs after every action except close, telling other components that the current song
            // or state may have changed.
            setNeedUpdateAvata(true);
            Intent intent1 = new Intent("ACTION_FOCUS"); // thay doi focus
            sendBroadcast(intent1);
        }
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    /**
     * The completion listener stays on the player of the manager that was present in onCreate; a
     * replacement manager does not get one from this setter.
     */
    public void setMediaManager(MediaManager mediaManager) {
        this.mediaManager = mediaManager;
    }


    /**
     * Ends the whole process whenever the service is destroyed, not just this service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        System.exit(1);
    }

    /**
     * Valid only within this process; getService returns the running instance directly.
     */
    public class LocalBinder extends Binder {
        public MyService getService(){
            return MyService.this;
        }
    }
    /**
     * Writes the current song's title, singer, play/pause icon and image into the shared views,
     * then re-posts under id 1234; it needs a valid position just like the setup code.
     */
    public void updateNotification() {
        Song song = mediaManager.getArrSong().get(mediaManager.getPotision());
        remoteViews.setTextViewText(R.id.tv_name_song_notification, song.getNameSong());
        remoteViews.setTextViewText(R.id.tv_name_singer_notification, song.getSinger());
        // Run statuses 2 and 3 show the play icon; any other value shows the pause icon.
        if (mediaManager.getStatusRun() != 2 && mediaManager.getStatusRun() != 3) {
            remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.play);

        }
        mediaManager.getArrSong().get(mediaManager.getPotision()).setSelect(true);
        remoteViews.setImageViewResource(R.id.img_avata_notification, R.drawable.icon_app);
        NotificationTarget notificationTarget = new NotificationTarget(getApplicationContext(), R.id.img_avata_notification,
                remoteViews, notification, 1234);
        // Unlike the setup code, this request has no placeholder, so the icon_app image set just
        // above shows until loading ends or fails.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(song.getImgSong())
                .error(R.drawable.icon_app)
                .into(notificationTarget);
        // The rebuild picks up the new text and icons because the builder holds the same
        // RemoteViews.
        notification = builder.build();
        startForeground(1234, notification);
    }

    /**
     * Lighter refresh that changes only the play/pause icon using the same status rule as
     * updateNotification, leaving title, singer and image as they are.
     */
    public void updateFocusNotification() {
        if (mediaManager.getStatusRun() != 2 && mediaManager.getStatusRun() != 3) {
            remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.pause);
        } else {
            remoteViews.setImageViewResource(R.id.img_play_notification, R.drawable.play);

        }
        notification = builder.build();
        startForeground(1234, notification);
    }

    /**
     * Exposes the flag that the completion listener and the receiver set after each change.
     */
    public boolean isNeedUpdateAvata() {
        return needUpdateAvata;
    }

    public void setNeedUpdateAvata(boolean needUpdateAvata) {
        this.needUpdateAvata = needUpdateAvata;
    }

}
