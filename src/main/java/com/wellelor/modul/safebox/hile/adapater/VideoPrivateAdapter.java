/*
 * Shows hidden videos in a RecyclerView, each row with a Glide thumbnail loaded from the video's
 * private path and its name. Tapping a row plays that one video, and the row's overflow menu opens
 * bottom-sheet dialogs to view file details, move the file back to DCIM/Videos, or delete it. The
 * move and the delete run as AsyncTasks. When either finishes, it calls
 * CallBackUpdateBox.updateBox so the host can reload the list and pass it back through
 * updateAdapter. The progress dialog and the delete dialog are kept in adapter fields so that each
 * task's later callbacks can reach the dialog its onPreExecute opened.
 */
package com.wellelor.modul.safebox.hile.adapater;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.fragment.CallBackUpdateBox;
import com.wellelor.modul.safebox.modek.VideoPrivate;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.myvideo.model.video_l;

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

public class VideoPrivateAdapter extends RecyclerView.Adapter<VideoPrivateAdapter.ViewHolder> {
    /**
     * Backing list for every row. updateAdapter replaces it outright, so position lookups in the
     * click handlers always index whatever list was passed in last.
     */
    private List<VideoPrivate> arrVideoPrivate = new ArrayList<>();
    /**
     * Formats the file's last-modified time for the details sheet, for example "2020-01-31 14:05"
     * in minute precision.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Host callback, invoked after an unhide or a delete completes so the host can rebuild the
     * list.
     */
    private CallBackUpdateBox updateBox;
    private Context context;
    private android.app.Dialog alertDialog;
    private ProgressDialog pDialog;

    public VideoPrivateAdapter(Context context, CallBackUpdateBox updateBox) {
        this.context = context;
        this.updateBox = updateBox;
    }

    /**
     * Clears the current list, then adopts the given list as the new backing list without copying
     * it, and redraws every row.
     */
    public void updateAdapter(List<VideoPrivate> arr) {
        if (arrVideoPrivate != null && !arrVideoPrivate.isEmpty()) {
            arrVideoPrivate.clear();
        }
        this.arrVideoPrivate = arr;
        this.notifyDataSetChanged();
    }

    @Override
    public VideoPrivateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_video_private, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoPrivateAdapter.ViewHolder holder, int position) {
        // Glide loads the thumbnail straight from the file path stored for the hidden video.
        Glide.with(context).load(arrVideoPrivate.get(position).getPathPrivte()).into(holder.imgAvatarVideoPrivate);
        holder.tvNameVideoPrivate.setText(arrVideoPrivate.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return arrVideoPrivate.size();
    }

    /**
     * Holds one row's views. Both click listeners are wired once here, and they resolve the item
     * by the holder's current position at click time, not at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameVideoPrivate;
        ImageView imgAvatarVideoPrivate;
        ImageView imgMenuVideoPrivate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNameVideoPrivate = (TextView) itemView.findViewById(R.id.tv_name_video_private);
            imgAvatarVideoPrivate = (ImageView) itemView.findViewById(R.id.img_video_private);
            imgMenuVideoPrivate = (ImageView) itemView.findViewById(R.id.img_menu_video_private);
            imgMenuVideoPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, imgMenuVideoPrivate);
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_private, popupMenu.getMenu());
                    // Each menu choice hands the clicked row's VideoPrivate to the dialog method
                    // for that action.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            if (itemId == R.id.menu_detail) {
                                showInformation(arrVideoPrivate.get(getPosition()));
                            } else if (itemId == R.id.menu_unhide) {
                                showDialogUnhide(arrVideoPrivate.get(getPosition()));
                            } else if (itemId == R.id.menu_delete_root) {
                                showDialogDelete(arrVideoPrivate.get(getPosition()));
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
            // A row tap plays only this video. A one-element list is built and placed in the
            // static CommonUtilities.FinalVideoList rather than in the intent, and the activity is
            // told to start at index 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrVideoPrivate != null && !arrVideoPrivate.isEmpty()) {
                        VideoPrivate videoPrivate;
                        videoPrivate = arrVideoPrivate.get(getPosition());
                        ArrayList<video_l> listVideo = new ArrayList<>();
                        // Converts the hidden-video record into the player's video model.
                        video_l video = videoPrivate.toVideo_L();
                        listVideo.add(video);
                        Intent intent = new Intent(context, play.class);
                        CommonUtilities.FinalVideoList = listVideo;
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Fills a details bottom sheet from the file at the private path. Size, date and the
     * read/write/hidden flags all come from java.io.File, so they reflect the file as it exists on
     * disk right now.
     */
    public void showInformation(VideoPrivate vp) {
        String pathPrivte = vp.getPathPrivte();
        final com.google.android.material.bottomsheet.BottomSheetDialog dialogDetail = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        dialogDetail.setContentView(R.layout.dialog_detail_private);
        dialogDetail.show();
        ImageView imgAvatar = (ImageView) dialogDetail.findViewById(R.id.img_avatar);
        Glide.with(context).load(vp.getPathPrivte()).placeholder(R.drawable.ic_safe_box).into(imgAvatar);
        TextView tvNameSong = (TextView) dialogDetail.findViewById(R.id.tv_name_song);
        TextView tvSize = (TextView) dialogDetail.findViewById(R.id.tv_size);
        TextView tvDate = (TextView) dialogDetail.findViewById(R.id.tv_date);
        TextView tvCanRead = (TextView) dialogDetail.findViewById(R.id.tv_can_read);
        TextView tvCanWrite = (TextView) dialogDetail.findViewById(R.id.tv_can_write);
        TextView tvHidden = (TextView) dialogDetail.findViewById(R.id.tv_hidden);
        Button btn_ok = (Button) dialogDetail.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.cancel();
            }
        });
        File file = new File(pathPrivte);
        // File.length() returns 0 if the file is missing, which the first branch shows as "0
        // byte".
        long length = file.length();
        // Sizes use integer division and so are truncated. For example, 2048 bytes shows as "2
        // KB", and 1,536,000 bytes reaches the MB branch and shows as "1 MB".
        if (length < 1024) {
            tvSize.setText(length + " byte");
        } else if (length >= 1024 && length < 1024 * 1024) {
            tvSize.setText(length / 1024 + " KB");
        } else {
            tvSize.setText((length / 1024) / 1024 + " MB");
        }

        tvNameSong.setText(vp.getName());
        // lastModified() is epoch milliseconds, which SimpleDateFormat accepts as a Number.
        String date = format.format(file.lastModified());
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
        tvDate.setText("" + date);

    }

    /**
     * Asks for confirmation before moving the video out of hiding. The destination shown is the
     * same DCIM/Videos folder that MoveUnhideFile builds.
     */
    public void showDialogUnhide(final VideoPrivate videoPrivate) {
        final com.google.android.material.bottomsheet.BottomSheetDialog dialogUnhide = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        dialogUnhide.setContentView(R.layout.dialog_unhide);
        dialogUnhide.show();
        final TextView tvPath = (TextView) dialogUnhide.findViewById(R.id.tv_path);
        tvPath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Videos" + File.separator);
        Button btnCancel = (Button) dialogUnhide.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialogUnhide.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUnhide.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed first, then the copy starts in the background with the
                // private path and the display name. Only the path is read by the task.
                dialogUnhide.cancel();
                MoveUnhideFile moveUnhideFile = new MoveUnhideFile();
                moveUnhideFile.execute(videoPrivate.getPathPrivte(), videoPrivate.getName());
            }
        });
    }

    /**
     * Asks for confirmation, naming the file, before the file is permanently removed from the
     * private path.
     */
    public void showDialogDelete(final VideoPrivate videoPrivate) {
        final com.google.android.material.bottomsheet.BottomSheetDialog dialogDelete = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        dialogDelete.setContentView(R.layout.dialog_delete_root);
        dialogDelete.show();
        TextView tvName = (TextView) dialogDelete.findViewById(R.id.tv_name);
        Button btnCancel = (Button) dialogDelete.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialogDelete.findViewById(R.id.btn_ok);
        tvName.setText(videoPrivate.getName());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.cancel();
                DeleteFileAsyntask deleteFileAsyntask = new DeleteFileAsyntask();
                deleteFileAsyntask.execute(videoPrivate.getPathPrivte());
            }
        });
    }

    /**
     * Moves a hidden file to DCIM/Videos by copying it and then deleting the source. It reports
     * percent progress, and its result is null on success or the text of the exception that
     * stopped it.
     */
    private class MoveUnhideFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog goes into the adapter field so onProgressUpdate and onPostExecute can
            // update and dismiss it. Its maximum of 100 matches the percent values published
            // below.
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
        protected String doInBackground(String... paths) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            String path = paths[0];

            String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Videos" + File.separator;
            // Splits the source path at its last "/" into a directory and a file name. The file
            // keeps its name in the new folder.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String oldPath = path.substring(0, path.lastIndexOf("/") + 1);
            try {
                File file = new File(newPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Total size is read before copying so each chunk can be turned into a percentage.
                long lengthFile = new File(paths[0]).length();
                // An existing file of the same name in the destination aborts the move. The
                // exception text becomes the result and is shown as a toast, and the source is
                // left untouched.
                if (new File(newPath + fileName).exists())
                    throw new IOException("Target already exists: " + newPath + fileName);
                inputStream = new FileInputStream(oldPath + fileName);
                outputStream = new FileOutputStream(newPath + fileName);
                byte[] buffer = new byte[1024];
                int read;
                long total = 0;
                // Copies in 1 KB chunks. For a 2048-byte file, progress goes to 50 after the first
                // read and to 100 after the second. An empty file reads nothing, so no progress is
                // published and the division never runs.
                while ((read = inputStream.read(buffer)) != -1) {
                    total = total + read;
                    publishProgress("" + (int) ((total * 100L) / lengthFile));
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // The source is deleted only after the whole copy has been flushed and both
                // streams closed. A failure earlier leaves the original in place.
                new File(oldPath + fileName).delete();
                // Asks the media scanner to index the new file so gallery and player apps can see
                // it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, (Uri.fromFile(new File(newPath + fileName)))));
            } catch (FileNotFoundException fnfe1) {
                Log.e("tag", "" + fnfe1.getMessage());
                return "" + fnfe1;
            } catch (Exception e) {
                Log.e("tag", "" + e.getMessage());
                return "" + e;
            } finally {
                // Closes both streams quietly in every case, including the error paths where the
                // explicit close calls were skipped.
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Progress arrives as a string from publishProgress and is parsed back to an int for
            // the bar.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The host is told to refresh whether or not the move succeeded. A non-null result is
            // the error text and is shown as a toast.
            updateBox.updateBox();
            pDialog.dismiss();
            if (s != null) {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Deletes the file at the given path while a plain dialog titled with the delete string is
     * shown, then has the host refresh.
     */
    private class DeleteFileAsyntask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            alertDialog = new android.app.Dialog(context);
            alertDialog.setTitle(context.getString(R.string.Delete));
            alertDialog.show();
        }

        @Override
        protected Void doInBackground(String... paths) {
            File file = new File(paths[0]);
            // The boolean result of delete() is not checked, so the host refresh runs even if the
            // file remains.
            file.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Refreshes the host list, then closes the dialog stored in the field by onPreExecute.
            updateBox.updateBox();
            alertDialog.cancel();
        }
    }
}
