/*
 * Shows the vault's hidden audio files in a RecyclerView and handles the actions on each row.
 * Tapping a row plays the file in a dialog, and the row's menu opens a details sheet, an unhide
 * confirmation or a delete confirmation. Unhide and delete run as AsyncTasks that do the file work
 * off the main thread while a dialog is shown. Each task then calls updateBox.updateBox() on the
 * main thread so the host can refresh. Rows appear only after a list is passed to updateAdapter.
 * The dialogs and the player are held in fields shared between the adapter and its inner tasks.
 */
package com.wellelor.modul.safebox.hile.adapater;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.fragment.CallBackUpdateBox;
import com.wellelor.modul.safebox.modek.AudioPrivate;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AudioPrivateAdapter extends RecyclerView.Adapter<AudioPrivateAdapter.ViewHolder> {
    /**
     * Player of the most recently opened play dialog. Each call to showDialogPlayAudio replaces
     * it, and the dismiss listener releases whatever this field holds at dismiss time.
     */
    MediaPlayer mp;
    /**
     * Busy dialog used by DeleteFileAsyntask. It is shown in onPreExecute and cancelled in
     * onPostExecute.
     */
    private Dialog alertDialog;
    /**
     * Progress dialog used by MoveUnhideFile. It is created in onPreExecute, given percentages in
     * onProgressUpdate and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * Starts as an empty list so getItemCount returns 0 before updateAdapter is first called.
     */
    private List<AudioPrivate> arrAudioPrivate = new ArrayList<>();
    /**
     * Pattern for the last-modified time shown in showInformation.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    ImageView imgPlay;
    SeekBar seekBar;
    TextView tvName, tvCurrentDuration, tvMaxDuration;
    private Context context;
    private CallBackUpdateBox updateBox;

    public AudioPrivateAdapter(Context context, CallBackUpdateBox updateBox) {
        this.context = context;
        this.updateBox = updateBox;
    }

    /**
     * Replaces the shown list with the given one and redraws every row. The old list is emptied
     * first. The new list is kept by reference, so later changes the caller makes to it show after
     * the next notify.
     */
    public void updateAdapter(List<AudioPrivate> arrAudioPrivate1) {
        if (arrAudioPrivate != null && !arrAudioPrivate.isEmpty()) {
            arrAudioPrivate.clear();
        }
        arrAudioPrivate = arrAudioPrivate1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_private, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Every row gets the same vault icon; only the name and note differ per item.
        Glide.with(context).load(R.drawable.ic_safe_box).into(viewHolder.cimAvatarAudioPrivate);
        viewHolder.tvName.setText(arrAudioPrivate.get(i).getName());
        viewHolder.tvNote.setText(arrAudioPrivate.get(i).getNoteTest());


    }

    @Override
    public int getItemCount() {
        return arrAudioPrivate.size();
    }


    // Copies the private file to the public Audios folder, then deletes the private copy
    private class MoveUnhideFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(context.getString(R.string.unhide));
            pDialog.setMessage(context.getString(R.string.unhide_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the private path that showDialogUnhide passes as the first execute
            // argument.
            String pathPrivate = strings[0];
            // Destination folder. showDialogUnhide shows the user this same path, so the two must
            // be changed together.
            String pathMove = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Audios" + File.separator;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            // Splits at the last slash: for /x/vault/song.mp3, name is song.mp3 and parentPrivate
            // is /x/vault/. The file is then read from parentPrivate + name and written to
            // pathMove + name.
            String name = pathPrivate.substring(pathPrivate.lastIndexOf("/") + 1);
            String parentPrivate = pathPrivate.substring(0, pathPrivate.lastIndexOf("/") + 1);
            try {
                File file = new File(pathMove);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The total size is the divisor for the percentage. For an empty file the first
                // read returns -1, so the loop body and its division never run with sizeTotal 0.
                long sizeTotal = new File(strings[0]).length();
                // A public file with the same name is never overwritten. This IOException lands in
                // the generic catch, and its text is returned for the toast.
                if (new File(pathMove + name).exists())
                    throw new IOException("Target already exists: " + pathMove + name);

                inputStream = new FileInputStream(parentPrivate + name);
                outputStream = new FileOutputStream(pathMove + name);
                byte[] buffer = new byte[1024];
                int read = 0;
                long progress = 0;
                // Copies in 1 KB chunks and publishes the running percentage before each write.
                // For a 4096-byte file the chunks publish 25, 50, 75 and 100.
                while ((read = inputStream.read(buffer)) != -1) {

                    progress += read;
                    publishProgress((int) (progress * 100 / sizeTotal) + "");

                    outputStream.write(buffer, 0, read);
                }

                // The streams are closed before the private copy is deleted. closeQuietly in
                // finally closes them again without error on success, and closes them if the copy
                // failed part way.
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // The private file is removed only after the whole copy succeeded. Any exception
                // above skips this step and leaves the original in place.
                file = new File(parentPrivate + name);
                file.delete();
                // Asks the media scanner to index the new public file so media apps can list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pathMove + name))));
            } catch (FileNotFoundException e) {
                Log.e("tag", "unhide failed", e);
                // The failure text is returned instead of null so onPostExecute can show it.
                return e.toString();
            } catch (Exception e1) {
                Log.e("tag", "unhide failed", e1);
                return e1.toString();
            } finally {
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
            }

            // A null result means success, so onPostExecute shows no toast.
            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage string from doInBackground, between 0 and 100 to match
            // setMax(100).
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs whether the unhide succeeded or failed, so the host refreshes before any error
            // text is toasted.
            updateBox.updateBox();
            pDialog.dismiss();
            if (s != null) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Deletes one private file off the main thread and shows a titled dialog until it is done.
     */
    private class DeleteFileAsyntask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            alertDialog = new Dialog(context);
            alertDialog.setTitle(context.getString(R.string.Delete));
            alertDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            File file = new File(strings[0]);
            file.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Refreshes the host after the delete attempt, then closes the busy dialog.
            updateBox.updateBox();
            alertDialog.cancel();
        }
    }


    /**
     * Holds one row's views. Its click handlers look up the item by the holder's position at click
     * time, not at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgMenu, cimAvatarAudioPrivate;
        TextView tvName, tvNote;

        public ViewHolder(View itemView) {
            super(itemView);
            cimAvatarAudioPrivate = itemView.findViewById(R.id.img_avatar_audio_private);
            tvName = itemView.findViewById(R.id.tv_name_audio_private);
            imgMenu = itemView.findViewById(R.id.img_menu_audio_private);
            tvNote = itemView.findViewById(R.id.tv_note_audio);
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is built fresh on each tap and anchored to the row's menu icon.
                    PopupMenu popupMenu = new PopupMenu(context, imgMenu);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_private, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int id = menuItem.getItemId();
                            // Each menu choice hands the row's current item to the matching dialog
                            // method; other ids do nothing.
                            if (id == R.id.menu_detail) {
                                showInformation(arrAudioPrivate.get(getPosition()));
                            } else if (id == R.id.menu_unhide) {
                                showDialogUnhide(arrAudioPrivate.get(getPosition()));
                            } else if (id == R.id.menu_delete_root) {
                                showDialogDelete(arrAudioPrivate.get(getPosition()));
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
                    // A tap anywhere on the row plays that row's item.
                    showDialogPlayAudio(arrAudioPrivate.get(getPosition()));
                }
            });
        }
    }


    private void showDialogPlayAudio(AudioPrivate audioPrivate) {
        // The dialog is shown before the player is prepared, so it stays up even if the file
        // cannot be played.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_play_audio_private);
        dialog.show();

        // prepare() is synchronous and runs on the main thread. A failure in setDataSource,
        // prepare or start is only printed, and the dialog stays open without sound.
        mp = new MediaPlayer();
        try {

            mp.setDataSource(audioPrivate.getPathPrivate());
            mp.prepare();
            mp.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The player is released when the dialog is dismissed, including by back press or an
        // outside tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                mp.release();
            }
        });
        // Puts this dialog's title view into the shared tvName field and sets it to the item's
        // name.
        tvName = dialog.findViewById(R.id.tv_name);
        tvName.setText(audioPrivate.getName());


    }


    /**
     * Shows a bottom sheet with the file's name, size, date, and its read, write and hidden flags,
     * all read from the private path.
     */
    public void showInformation(AudioPrivate audioPrivate) {
        String path = audioPrivate.getPathPrivate();
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_detail_private);
        dialog.show();

        ImageView imgAvatar = dialog.findViewById(R.id.img_avatar);
        Glide.with(context).load(R.drawable.ic_safe_box).into(imgAvatar);
        TextView tvNameSong, tvSize, tvDate, tvCanRead, tvCanWrite, tvHidden;
        tvNameSong = dialog.findViewById(R.id.tv_name_song);
        tvSize = dialog.findViewById(R.id.tv_size);
        tvDate = dialog.findViewById(R.id.tv_date);
        tvCanRead = dialog.findViewById(R.id.tv_can_read);
        tvCanWrite = dialog.findViewById(R.id.tv_can_write);
        tvHidden = dialog.findViewById(R.id.tv_hidden);
        Button button = dialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Size is shown in whole units using integer division: 900 shows "900 byte", 1536 shows "1
        // KB", and 3000000 shows "2 MB" (3000000/1024 = 2929, then 2929/1024 = 2).
        File file = new File(path);
        long size = file.length();
        if (size < 1024) {
            tvSize.setText(size + " byte");
        } else if (size >= 1024 && size < 1048576) {
            tvSize.setText(size / 1024 + " KB");
        } else {
            tvSize.setText(size / 1024 / 1024 + " MB");
        }
        tvNameSong.setText(audioPrivate.getName());
        // "HH" is a 24-hour clock, so 14:05 shows as 14:05.
        String date = format.format(file.lastModified());
        // Each flag is shown as the localized Yes or No string.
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
        // A missing file gives length 0 and lastModified 0, so it shows "0 byte" and the start of
        // the epoch in local time.
        tvDate.setText(date + "");
    }

    /**
     * Confirms an unhide by showing the destination folder. OK closes the sheet and starts
     * MoveUnhideFile with the item's private path; Cancel only closes it.
     */
    public void showDialogUnhide(AudioPrivate audioPrivate) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_unhide);
        dialog.show();
        TextView tvPath;
        Button btnCancel, btnOk;
        tvPath = dialog.findViewById(R.id.tv_path);
        tvPath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Audios" + File.separator);
        btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnOk = dialog.findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is closed before the task starts, so the task's progress dialog is the
                // only one showing.
                dialog.cancel();
                new MoveUnhideFile().execute(audioPrivate.getPathPrivate(), audioPrivate.getName());
            }
        });

    }

    /**
     * Confirms a deletion by showing the item's name. Only OK starts DeleteFileAsyntask; Cancel
     * just closes the sheet.
     */
    public void showDialogDelete(AudioPrivate audioPrivate) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_delete_root);
        dialog.show();
        TextView tvName;
        Button btnCancel, btnOk;
        tvName = dialog.findViewById(R.id.tv_name);
        btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnOk = dialog.findViewById(R.id.btn_ok);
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


}
