/*
 * Lists hidden videos, plays one when its row is tapped, and gives each row a menu to unhide, show
 * details or delete the file. Menu choices open bottom-sheet dialogs, and confirming unhide or
 * delete starts an AsyncTask that works on the file off the main thread. Unhiding copies the file
 * into DCIM/Videos on external storage behind a progress dialog, deletes the source and asks the
 * media scanner to index the copy; deleting removes the file. Both tasks then broadcast
 * ACTION_UPDATE_VIDEO_PRIVATE, and unhide also sends ACTION_UPDATE_VIDEO. The adapter never edits
 * its own list, so any refresh comes from receivers of those broadcasts.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.VideoPrivate;
import com.sysafen.viewer.screen.activity_music.PlayVideoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class VideoPrivateAdapter extends RecyclerView.Adapter<VideoPrivateAdapter.ViewHolder> {
    private Context context;
    private List<VideoPrivate> arrVideoPrivate;
    /**
     * MoveUnhideFile's callbacks share this dialog: onPreExecute creates it, onProgressUpdate
     * advances it and onPostExecute dismisses it.
     */
    private ProgressDialog pDialog;
    /**
     * DeleteFileAsyntask shows this dialog while the delete runs and cancels it in onPostExecute.
     */
    private Dialog alertDialog;
    /**
     * Uses minute precision and a 24-hour clock; only showInformation uses it, for a file's
     * last-modified time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public VideoPrivateAdapter(Context context, List<VideoPrivate> arrVideoPrivate) {
        this.context = context;
        this.arrVideoPrivate = arrVideoPrivate;
    }

    @NonNull
    @Override
    public VideoPrivateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_private, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPrivateAdapter.ViewHolder holder, int position) {
        Glide.with(context).load(arrVideoPrivate.get(position).getPathPrivte()).into(holder.imgAvatarVideoPrivate);
        holder.tvNameVideoPrivate.setText(arrVideoPrivate.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arrVideoPrivate.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvNameVideoPrivate;
        ImageView imgAvatarVideoPrivate, imgMenuVideoPrivate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameVideoPrivate = itemView.findViewById(R.id.tv_name_video_private);
            imgAvatarVideoPrivate = itemView.findViewById(R.id.img_video_private);
            imgMenuVideoPrivate = itemView.findViewById(R.id.img_menu_video_private);

            // Each menu action looks up its item by getPosition() at click time, so it acts on the
            // row the holder currently shows.
            imgMenuVideoPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(context, imgMenuVideoPrivate);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_private, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()){
                                case R.id.menu_unhide:{
                                    showDialogUnhide(arrVideoPrivate.get(getPosition()));
                                }
                                break;

                                case R.id.menu_detail:{
                                    showInformation(arrVideoPrivate.get(getPosition()));
                                }
                                break;

                                case R.id.menu_delete_root:{
                                    showDialogDelete(arrVideoPrivate.get(getPosition()));
                                }
                                break;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Tapping the row plays the hidden file where it lies. It passes getPathPrivte() in
            // the same "path_video" extra that VideoAdapter uses for its URLs.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("path_video", arrVideoPrivate.get(getPosition()).getPathPrivte());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills a details sheet from the file at getPathPrivte() with its size, its last-modified
     * time, and its read, write and hidden flags, each shown as the localized Yes or No string.
     * The views can be looked up after show() because setContentView has already inflated them.
     */
    public void showInformation(VideoPrivate videoPrivate) {
        final String path = videoPrivate.getPathPrivte();
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_detail_private);
        dialog.show();

        ImageView imgAvatar = dialog.findViewById(R.id.img_avatar);
        // If Glide cannot load the file as an image, the app icon is shown instead.
        Glide.with(context).load(videoPrivate.getPathPrivte()).error(R.drawable.icon_app).into(imgAvatar);

        TextView tvName = dialog.findViewById(R.id.tv_name_song);
        TextView tvSize = dialog.findViewById(R.id.tv_size);
        TextView tvDate = dialog.findViewById(R.id.tv_date);
        TextView tvAlly = dialog.findViewById(R.id.tv_can_read);
        TextView tvWrite = dialog.findViewById(R.id.tv_can_write);
        TextView tvHidden = dialog.findViewById(R.id.tv_hidden);
        Button btnOk = dialog.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        File file = new File(path);

        // Sizes use integer division, so they truncate: 800 gives "800 byte", 2,500 gives "2 KB",
        // and 5,000,000 becomes 4,882 and then 4, giving "4 MB". A missing file has length 0 and
        // shows "0 byte".
        long size = file.length();
        if (size < 1024){
            tvSize.setText(size + " byte");
        }
        else {
            if (size >= 1024 && size < 1024 *1024){
                tvSize.setText(size/1024 + " KB");
            }
            else {
                size = size/1024;
                size =size/1024;
                tvSize.setText(size + " MB");
            }
        }

        tvName.setText(videoPrivate.getName());

        // lastModified() returns 0 for a missing file, and that value is formatted as the epoch in
        // the device time zone.
        String date = format.format(file.lastModified());
        if (file.canRead())
            tvAlly.setText(context.getString(R.string.Yes));
        else
            tvAlly.setText(context.getString(R.string.No));

        if (file.canWrite())
            tvWrite.setText(context.getString(R.string.Yes));
        else
            tvWrite.setText(context.getString(R.string.No));

        if (file.isHidden())
            tvHidden.setText(context.getString(R.string.Yes));
        else
            tvHidden.setText(context.getString(R.string.No));

        tvDate.setText("" + date);
    }

    /**
     * Confirms an unhide by showing the target folder, DCIM/Videos under external storage. OK
     * closes the sheet and starts MoveUnhideFile with the private path and the name.
     */
    public void showDialogUnhide(VideoPrivate videoPrivate){
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_unhide);
        dialog.show();

        TextView tvPath = dialog.findViewById(R.id.tv_path);
        // This text repeats the folder string that MoveUnhideFile.doInBackground builds as
        // path_new, so the two must be changed together.
        tvPath.setText(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"DCIM"+File.separator+"Videos" + File.separator);

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnOk = dialog.findViewById(R.id.btn_ok);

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
                new VideoPrivateAdapter.MoveUnhideFile().execute(videoPrivate.getPathPrivte(), videoPrivate.getName());
            }
        });
    }

    /**
     * Confirms a permanent delete by showing the file name. OK starts DeleteFileAsyntask on the
     * private path, and Cancel only closes the sheet.
     */
    public void showDialogDelete(VideoPrivate videoPrivate){
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_delete_root);
        dialog.show();

        TextView tvName = dialog.findViewById(R.id.tv_name);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnOk = dialog.findViewById(R.id.btn_ok);

        tvName.setText(videoPrivate.getName());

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
                new VideoPrivateAdapter.DeleteFileAsyntask().execute(videoPrivate.getPathPrivte());
            }
        });
    }
    /**
     * Moves a file on a background thread by copying it and then deleting the source, not by
     * renaming it, and reports percent progress to pDialog. The parameters are the source path and
     * the name. Progress values travel as strings and are parsed back to ints in onProgressUpdate.
     */
    private class MoveUnhideFile extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar is horizontal and determinate with a maximum of 100, to match the percent
            // values from doInBackground. It cannot be cancelled, so the user waits until
            // onPostExecute dismisses it.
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
        protected String doInBackground(String... f_url) {
            int count;
            String path = f_url[0];
            String path_new = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"DCIM"+File.separator+"Videos" + File.separator;
            // The name is everything after the last '/' and the folder is everything up to and
            // including it, so old + newName rebuilds the source path. For a path with no '/', old
            // is empty and newName is the whole path.
            String newName = path.substring(path.lastIndexOf("/") + 1);
            String old = path.substring(0, path.lastIndexOf("/") + 1);
            try {
                File dir = new File(path_new);
                if (!dir.exists())
                    dir.mkdirs();

                long total = 0;
                File lengthFile = new File(f_url[0]);
                long lenghtOfFile = lengthFile.length();

                // A file of the same name already in the target is never overwritten. This
                // IOException skips both the copy and the source delete, and it is only logged.
                if (new File(path_new + newName).exists())
                    throw new IOException("Target already exists: " + path_new + newName);

                InputStream is = new FileInputStream(old + newName);
                OutputStream os = null;
                boolean copied = false;
                try {
                    os = new FileOutputStream(path_new + newName);
                    byte data[] = new byte[1024];
                    // Progress is bytes copied so far times 100, divided by the source length. For
                    // example, a 10,240-byte file after three 1,024-byte reads gives 3,072 * 100 /
                    // 10,240 = 30. The product is a long, so large files do not overflow before
                    // the division. An empty file returns -1 on its first read, so the division is
                    // never reached.
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        os.write(data, 0, count);
                    }
                    os.flush();

                    // closing streams
                    os.close();
                    // copied is set only after the output has been flushed and closed. Any
                    // exception before this point makes the finally block close the output and
                    // delete the partial copy.
                    copied = true;
                } finally {
                    if (!copied && os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                        new File(path_new + newName).delete();
                    }
                    // The input is closed on both paths. The source is deleted below only when no
                    // exception escaped the copy, which means after a full copy.
                    is.close();
                }

                new File(old + newName).delete();

                // This asks the media scanner to index the new public path. It runs only after a
                // full copy and the source delete call.
                Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path_new + newName)));
                context.sendBroadcast(intent1);

            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            super.onProgressUpdate(progress);
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String file_url) {
            // This runs after success or failure alike, since doInBackground catches everything:
            // both update actions are broadcast, then the progress dialog is closed.
            super.onPostExecute(file_url);
            Intent intent1 = new Intent();
            intent1.setAction("ACTION_UPDATE_VIDEO_PRIVATE");
            context.sendBroadcast(intent1);

            Intent intent2 = new Intent();
            intent2.setAction("ACTION_UPDATE_VIDEO");
            context.sendBroadcast(intent2);

            pDialog.dismiss();
        }
    }

    /**
     * Deletes one file by path off the main thread while a plain titled Dialog is shown. The
     * result of delete() is not checked, so onPostExecute broadcasts the refresh whether or not
     * the file was removed.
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

            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_VIDEO_PRIVATE");
            context.sendBroadcast(intent);
            alertDialog.cancel();
        }
    }
}
