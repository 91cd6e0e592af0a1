/*
 * Lists hidden audio files and lets the user play, inspect, unhide or delete each one. A row tap
 * first tells CallBackPauseAudio to pause, then opens a player dialog. In that dialog, MediaPlayer
 * playback is driven by a MediaManagerPrivate, and a self-reposting Runnable refreshes the play
 * icon, seek bar and time labels every 200 ms. The adapter fields hold the dialog views, the
 * manager and statusRun. The dialog, the manager and updateUI all share them, so only one player
 * dialog's state is tracked at a time. The row menu opens bottom sheets for details, unhide and
 * delete. Unhide and delete run AsyncTasks that move or remove the file and then broadcast
 * ACTION_UPDATE_AUDIO_PRIVATE.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.CallBackPauseAudio;
import com.sysafen.viewer.model.model_music.AudioPrivate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class AudioPrivateAdapter extends RecyclerView.Adapter<AudioPrivateAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    private List<AudioPrivate> arrAudioPrivate;
    /**
     * A new manager is created for each play dialog. The cancel listener, the seek listener and
     * updateUI all reach the player through this field.
     */
    MediaManagerPrivate managerPrivate;
    private CallBackPauseAudio callBackPauseAudio;
    /**
     * These are views of the currently open play dialog. They are reassigned every time
     * showDialogPlayAudio runs and read by updateUI on each tick.
     */
    TextView tvCurrentDuration, tvMaxDuration, tvName;
    SeekBar seekBar;
    ImageView imgPlay;
    // 1 = playing, 2 = stopped, 3 = paused
    int statusRun = 2;
    /**
     * Formats milliseconds for the elapsed and total labels. Because it is set to UTC in the
     * constructor, 75000 ms prints as 01:15 without any shift for the local zone offset.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * Formats the file's last-modified time for the details sheet. HH is the 24-hour field.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Dialog alertDialog;
    /**
     * The handler is a field so the runnable can repost itself through it and the cancel listener
     * can remove it.
     */
    final Handler handler = new Handler();
    private ProgressDialog pDialog;
    /**
     * Each run refreshes the dialog and schedules the next run 200 ms later, so the loop continues
     * until handler.removeCallbacks(runnable) is called.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateUI();
            handler.postDelayed(runnable, 200);
        }
    };

    public AudioPrivateAdapter(Context context, List<AudioPrivate> arrAudioPrivate, Activity activity, CallBackPauseAudio callBackPauseAudio) {
        this.context = context;
        this.arrAudioPrivate = arrAudioPrivate;
        this.activity = activity;
        this.callBackPauseAudio = callBackPauseAudio;
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_private, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The hidden file's own path is used as the thumbnail source. When Glide cannot load an
        // image from it, error() shows the app icon instead.
        Glide.with(context)
                .load(arrAudioPrivate.get(position).getPathPrivate())
                .error(R.drawable.icon_app)
                .into(holder.cimAvatarAudioPrivate);
        holder.tvName.setText(arrAudioPrivate.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arrAudioPrivate.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CircleImageView cimAvatarAudioPrivate;
        ImageView imgMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            cimAvatarAudioPrivate = (CircleImageView) itemView.findViewById(R.id.img_avatar_audio_private);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_audio_private);
            imgMenu = (ImageView) itemView.findViewById(R.id.img_menu_audio_private);
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is anchored to the row's menu icon and built fresh on every tap.
                    PopupMenu popupMenu = new PopupMenu(context, imgMenu);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_private, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Each action looks up the item at the holder's position when the menu
                            // item is clicked, not the item it had when the row was bound.
                            switch (menuItem.getItemId()) {
                                case R.id.menu_delete_root:
                                    showDialogDelete(arrAudioPrivate.get(getPosition()));
                                    break;
                                case R.id.menu_detail:
                                    showInformation(arrAudioPrivate.get(getPosition()));
                                    break;
                                case R.id.menu_unhide:
                                    showDialogUnhide(arrAudioPrivate.get(getPosition()));
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is told to pause before this adapter opens its own player for
                    // the tapped file.
                    callBackPauseAudio.pauseAudio();
                    showDialogPlayAudio(arrAudioPrivate.get(getPosition()));
                }
            });

        }
    }

    /**
     * Builds the play dialog, points the shared view fields at its widgets, creates a new manager
     * for the file and starts playback. managerPrivate must be assigned before the runnable
     * starts, because updateUI reads the player through it.
     */
    private void showDialogPlayAudio(AudioPrivate audioPrivate) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_play_audio_private);
        dialog.show();

        // Cancelling the dialog with back or an outside tap stops the polling loop and releases the
        // player, so playback ends with the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
                managerPrivate.player.release();
            }
        });

        tvCurrentDuration = (TextView) dialog.findViewById(R.id.tv_current_duration);
        tvMaxDuration = (TextView) dialog.findViewById(R.id.tv_max_duration);
        tvName = (TextView) dialog.findViewById(R.id.tv_name);
        tvName.setSingleLine(true);
        tvName.setSelected(true);
        imgPlay = (ImageView) dialog.findViewById(R.id.img_play_private);
        seekBar = (SeekBar) dialog.findViewById(R.id.sb_seek_bar_private);
        tvName.setText(audioPrivate.getName());
        managerPrivate = new MediaManagerPrivate(audioPrivate);
        // runOnUiThread runs the runnable at once when called on the UI thread. From then on it
        // keeps itself going through handler.postDelayed.
        activity.runOnUiThread(runnable);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's action depends on statusRun. If playing (1), it pauses. If stopped
                // (2), it prepares the file again through playAudio. If paused (3), it resumes
                // with start, without preparing again.
                if (statusRun == 1) {
                    managerPrivate.pauseAudio();
                } else if (statusRun == 2) {
                    managerPrivate.playAudio();
                } else if (statusRun == 3) {
                    managerPrivate.startAudio();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar counts whole seconds because updateUI sets its max to duration/1000.
                // Progress is therefore multiplied back to milliseconds: progress 42 seeks to
                // 42000 ms.
                managerPrivate.getPlayer().seekTo(seekBar.getProgress() * 1000);
            }
        });
        // Playback begins as soon as the dialog opens. statusRun becomes 1 here, and the prepared
        // listener calls start.
        managerPrivate.playAudio();
    }

    /**
     * Fills the detail sheet from the file at the hidden path. Size, modified date and the read,
     * write and hidden flags come from java.io.File; the title comes from the model's name.
     */
    public void showInformation(AudioPrivate audioPrivate) {
        String pathPrivate = audioPrivate.getPathPrivate();
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_detail_private);
        dialog.show();

        ImageView imgAvatar = (ImageView) dialog.findViewById(R.id.img_avatar);
        Glide.with(context)
                .load(audioPrivate.getPathPrivate())
                .error(R.drawable.icon_app)
                .into(imgAvatar);
        TextView tvNameSong = (TextView) dialog.findViewById(R.id.tv_name_song);
        TextView tvSize = (TextView) dialog.findViewById(R.id.tv_size);
        TextView tvDate = (TextView) dialog.findViewById(R.id.tv_date);
        TextView tvCanRead = (TextView) dialog.findViewById(R.id.tv_can_read);
        TextView tvCanWrite = (TextView) dialog.findViewById(R.id.tv_can_write);
        TextView tvHidden = (TextView) dialog.findViewById(R.id.tv_hidden);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        File file = new File(pathPrivate);
        long length = file.length();
        // Sizes are shown in whole, truncated units. For example, 1500 bytes shows "1 KB", and
        // 3,500,000 bytes shows "3 MB" (3500000/1024 = 3417, then /1024 = 3). A length of 0 shows
        // "0 byte".
        if (length < 1024) {
            tvSize.setText(length + " byte");
        } else if (length >= 1024 && length < 1024 * 1024) {
            tvSize.setText((length / 1024) + " KB");
        } else {
            tvSize.setText((length / 1024 / 1024) + " MB");
        }
        tvNameSong.setText(audioPrivate.getName());
        // lastModified is in milliseconds since the epoch. This formatter has no time zone set, so
        // the date appears in the device's default zone.
        String modifiedDate = format.format(file.lastModified());
        if (file.canRead()) {
            tvCanRead.setText(context.getString(R.string.Yes));
        } else {
            tvCanRead.setText(context.getString(R.string.No));
        }
        if (file.canWrite()) {
            tvCanWrite.setText(context.getString(R.string.Yes));
        } else {
            tvCanWrite.setText(context.getString(R.string.No));
        }
        if (file.isHidden()) {
            tvHidden.setText(context.getString(R.string.Yes));
        } else {
            tvHidden.setText(context.getString(R.string.No));
        }
        tvDate.setText(modifiedDate + "");
    }

    /**
     * Shows the folder the file will be restored to. On confirm, it closes the sheet and then
     * starts MoveUnhideFile with the hidden path and the display name.
     */
    public void showDialogUnhide(AudioPrivate audioPrivate) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_unhide);
        dialog.show();

        TextView tvPath = (TextView) dialog.findViewById(R.id.tv_path);
        // This displayed folder is built separately from pathToCopyFolder in MoveUnhideFile; the
        // two strings must stay identical for the sheet to show the real destination.
        tvPath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Audios" + File.separator);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // doInBackground reads only objects[0], so the restored file is named after the
                // last segment of the hidden path, not after getName.
                new MoveUnhideFile().execute(audioPrivate.getPathPrivate(), audioPrivate.getName());
            }
        });
    }

    /**
     * Asks for confirmation, showing the file name, and then removes the file on a background
     * thread through DeleteFileAsyntask.
     */
    public void showDialogDelete(AudioPrivate audioPrivate) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_delete_root);
        dialog.show();

        TextView tvName = (TextView) dialog.findViewById(R.id.tv_name);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        tvName.setText(audioPrivate.getName());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                new DeleteFileAsyntask().execute(audioPrivate.getPathPrivate());
            }
        });
    }

    /**
     * Called every 200 ms by the runnable. The icon follows statusRun, and the seek max and total
     * label are refreshed on every tick. While statusRun is 2, the bar position and elapsed label
     * are left unchanged. Example: a 200500 ms track gives a seek max of 200 and a total label of
     * 03:20.
     */
    public void updateUI() {
        if (statusRun == 1) {
            imgPlay.setImageResource(R.drawable.exo_controls_pause);
        } else {
            imgPlay.setImageResource(R.drawable.exo_controls_play);
        }
        seekBar.setMax(managerPrivate.getPlayer().getDuration() / 1000);
        if (managerPrivate.getStatusRun() != 2) {
            seekBar.setProgress(managerPrivate.getPlayer().getCurrentPosition() / 1000);
            tvCurrentDuration.setText(simpleDateFormat.format(managerPrivate.getPlayer().getCurrentPosition()) + "");
        }
        tvMaxDuration.setText(simpleDateFormat.format(managerPrivate.getPlayer().getDuration()) + "");
    }

    /**
     * Wraps the single MediaPlayer for one file. Each playback action writes the adapter's
     * statusRun, which the play button and updateUI both read.
     */
    private class MediaManagerPrivate {
        AudioPrivate audioPrivate;
        MediaPlayer player;

        public MediaManagerPrivate(AudioPrivate audioPrivate) {
            this.audioPrivate = audioPrivate;
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Nothing in this class starts playback except this listener and startAudio;
                    // playAudio only prepares the player.
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Marking the player as stopped makes the next play-button tap go through
                    // playAudio, which resets and prepares the file again.
                    statusRun = 2;
                    player.seekTo(0);
                }
            });
        }

        /**
         * The status is set to playing before preparation so the next tick shows the pause icon.
         * reset returns the player to the idle state, so setDataSource can be called again on a
         * player that has already played. On an IOException, the status falls back to stopped and
         * a toast is shown.
         */
        public void playAudio() {
            statusRun = 1;
            player.reset();
            try {
                player.setDataSource(context, Uri.parse(audioPrivate.getPathPrivate()));
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                statusRun = 2;
                Toast.makeText(context, "Cannot play this file", Toast.LENGTH_SHORT).show();
            }
        }

        public void pauseAudio() {
            // Status 3 makes the next tap resume through startAudio rather than preparing the file
            // again.
            statusRun = 3;
            player.pause();
        }

        public void startAudio() {
            statusRun = 1;
            player.start();
        }

        public MediaPlayer getPlayer() {
            return player;
        }

        public void setPlayer(MediaPlayer player) {
            this.player = player;
        }

        public List<AudioPrivate> getArrAudioPrivate() {
            return arrAudioPrivate;
        }

        public int getStatusRun() {
            return statusRun;
        }
    }

    /**
     * Restores a hidden file to DCIM/Audios on external storage. It copies the file in 1024-byte
     * chunks, deletes the source and asks the media scanner to index the copy. A horizontal
     * progress dialog shows the percent copied.
     */
    private class MoveUnhideFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setTitle(context.getString(R.string.unhide));
            pDialog.setMessage(context.getString(R.string.unhide_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... objects) {
            String path = objects[0];
            String pathToCopyFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Audios" + File.separator;
            // The path is split at its last "/". For "/x/y/song.mp3", fileName is "song.mp3" and
            // pathToCopyFile is "/x/y/", so the copy keeps the hidden file's name.
            String fileName = path.substring(path.lastIndexOf("/")+1);
            String pathToCopyFile = path.substring(0, path.lastIndexOf("/") + 1);
            try {
                File filePathToImg = new File(pathToCopyFolder);
                if (!filePathToImg.exists()) {
                    filePathToImg.mkdirs();
                }
                // The file size is read before copying because it is the denominator of the
                // percent shown.
                long size = new File(objects[0]).length();

                try (InputStream inputStream = new FileInputStream(pathToCopyFile + fileName);
                     OutputStream outputStream = new FileOutputStream(pathToCopyFolder + fileName)) {
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int read = 0;
                    while ((read = inputStream.read(buffer)) != -1) {
                        total += read;
                        // Percent is bytes so far × 100 / size. For a 4096-byte file, the first
                        // 1024-byte read publishes "25". Multiplying before dividing keeps integer
                        // division from staying at 0 until the last chunk.
                        publishProgress("" + (int) ((total * 100) / size));
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }
                // The source is deleted only after try-with-resources has closed both streams
                // without an exception. Any exception jumps past this line to the catch blocks.
                new File(pathToCopyFile + fileName).delete();

                // The scan broadcast asks the media scanner to index the restored file at its new
                // path.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pathToCopyFolder + fileName))));
            } catch (FileNotFoundException e) {
                Log.e("tag", "Unhide copy failed", e);
            } catch (Exception e) {
                Log.e("tag", "Unhide copy failed", e);
            }
            // Errors are only logged, so onPostExecute always runs, sends the refresh broadcast
            // and dismisses the dialog.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress arrives as a decimal string from publishProgress and is parsed back to an
            // int here, on the UI thread.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent i = new Intent();
            // DeleteFileAsyntask sends the same custom action when its work completes.
            i.setAction("ACTION_UPDATE_AUDIO_PRIVATE");
            context.sendBroadcast(i);
            pDialog.dismiss();
        }
    }

    /**
     * Shows a titled dialog while the hidden file is deleted on a background thread, then
     * broadcasts the refresh action and closes the dialog. The result of File.delete is not read,
     * so the broadcast goes out either way.
     */
    private class DeleteFileAsyntask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in an adapter field so onPostExecute can cancel it.
            alertDialog = new Dialog(context);
            alertDialog.setTitle(context.getString(R.string.Delete));
            alertDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            new File(strings[0]).delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent i = new Intent();
            i.setAction("ACTION_UPDATE_AUDIO_PRIVATE");
            context.sendBroadcast(i);
            alertDialog.cancel();
        }
    }
}
