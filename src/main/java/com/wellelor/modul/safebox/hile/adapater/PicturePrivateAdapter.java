/*
 * Lists hidden pictures as a grid of thumbnails and lets the user act on each one. Tapping a row
 * opens ImagePrivateActivity with the picture's path. Each row's menu can show the file's details,
 * move it back to public storage under DCIM/Images, or delete it. The move and the delete run as
 * AsyncTasks. Each task shows a dialog that is kept in a field, then asks the owner to refresh
 * through CallBackUpdateBox.updateBox() before closing that dialog.
 */
package com.wellelor.modul.safebox.hile.adapater;

import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellelor.modul.safebox.ImagePrivateActivity;
import com.wellelor.modul.safebox.R;
import com.wellelor.modul.safebox.fragment.CallBackUpdateBox;
import com.wellelor.modul.safebox.modek.PicturePrivate;
import com.google.android.material.bottomsheet.BottomSheetDialog;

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

public class PicturePrivateAdapter extends RecyclerView.Adapter<PicturePrivateAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until updateAdapter supplies data.
     */
    private List<PicturePrivate> arrPicturePrivate = new ArrayList<>();
    private CallBackUpdateBox updateBox;
    /**
     * Pattern for the last-modified time in the details sheet: year-month-day, then hour and
     * minute on a 24-hour clock.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Kept in fields rather than locals so each task's onPostExecute can close the dialog its
     * onPreExecute opened; starting another task replaces the field.
     */
    private Dialog alertDialog;
    private ProgressDialog pDialog;


    public PicturePrivateAdapter(Context context, CallBackUpdateBox updateBox) {
        this.context = context;
        this.updateBox = updateBox;
    }

    /**
     * Empties the current list if it has items, then keeps the passed list by reference, so the
     * adapter shows that list object itself.
     */
    public void updateAdapter(List<PicturePrivate> arrPicturePrivate) {
        if (this.arrPicturePrivate != null && !this.arrPicturePrivate.isEmpty()) {
            this.arrPicturePrivate.clear();
        }
        this.arrPicturePrivate = arrPicturePrivate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_private, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding loads only the thumbnail. Click handling is attached once per holder in the
        // ViewHolder constructor and looks up the row's position at click time.
        Glide.with(context).load(arrPicturePrivate.get(position).getPathPrivate()).into(holder.imgAvatar);
    }

    @Override
    public int getItemCount() {
        return arrPicturePrivate.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        ImageView imgMenu;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar_private);
            imgMenu = itemView.findViewById(R.id.img_menu_private);
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new popup is built on each tap and anchored to the row's menu icon; the
                    // chosen item is resolved from the holder's current position when it is
                    // clicked.
                    PopupMenu popup = new PopupMenu(context, imgMenu);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_private, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();
                            if (id == R.id.menu_detail) {
                                showInformation(arrPicturePrivate.get(getPosition()));
                            } else if (id == R.id.menu_unhide) {
                                showDialogUnhide(arrPicturePrivate.get(getPosition()));
                            } else if (id == R.id.menu_delete_root) {
                                showDialogDelete(arrPicturePrivate.get(getPosition()));
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards the list lookup below when a tap arrives while the list is empty.
                    if (arrPicturePrivate == null || arrPicturePrivate.isEmpty()) {
                        return;
                    }
                    Intent intent = new Intent(context, ImagePrivateActivity.class);
                    PicturePrivate picturePrivate = arrPicturePrivate.get(getPosition());
                    intent.putExtra(ImagePrivateActivity.IMAGE_PATH, picturePrivate.getPathPrivate());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills a bottom sheet from the file at the picture's path: its size, modification time and
     * its read, write and hidden flags, each shown as Yes or No.
     */
    public void showInformation(PicturePrivate pp) {
        String url = pp.getPathPrivate();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.dialog_detail_private);
        bottomSheetDialog.show();
        ImageView imageView = bottomSheetDialog.findViewById(R.id.img_avatar);
        Glide.with(context).load(pp.getPathPrivate()).error(R.drawable.ic_safe_box).into(imageView);

        TextView tvName = bottomSheetDialog.findViewById(R.id.tv_name_song);
        TextView tvSize = bottomSheetDialog.findViewById(R.id.tv_size);
        TextView tvDate = bottomSheetDialog.findViewById(R.id.tv_date);
        TextView tvCanRead = bottomSheetDialog.findViewById(R.id.tv_can_read);
        TextView tvCanWrite = bottomSheetDialog.findViewById(R.id.tv_can_write);
        TextView tvHidden = bottomSheetDialog.findViewById(R.id.tv_hidden);
        Button button = bottomSheetDialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });
        File file = new File(url);
        long byteFile = file.length();
        // Integer division truncates. 1536 bytes shows "1 KB", and 3,000,000 bytes gives
        // 3000000/1024 = 2929, then 2929/1024 = 2, shown as "2 MB".
        if (byteFile < 1024) {
            tvSize.setText(byteFile + " byte");
        } else if (byteFile >= 1024 && byteFile < (1024 * 1024)) {
            tvSize.setText(byteFile / 1024 + " KB");
        } else {
            tvSize.setText(byteFile / 1024 / 1024 + " MB");
        }
        tvName.setText(pp.getName());
        // File.lastModified returns 0 for a missing file, and that value is formatted as it is.
        long date = file.lastModified();
        String format_date = format.format(date);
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
        tvDate.setText(format_date + "");
    }

    /**
     * Asks the user to confirm moving the picture out of the box, and shows the destination folder
     * the move uses.
     */
    public void showDialogUnhide(PicturePrivate picturePrivate) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.dialog_unhide);
        bottomSheetDialog.show();
        TextView tvPath = bottomSheetDialog.findViewById(R.id.tv_path);
        // Must match the folder built in MoveUnhideFile.doInBackground, or the sheet would name a
        // different place than the one the file goes to.
        tvPath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "DCIM" + File.separator + "Images" + File.separator);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btn_cancel);
        Button btnOk = bottomSheetDialog.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the task starts, so only the task's progress dialog
                // stays on screen.
                bottomSheetDialog.cancel();
                new MoveUnhideFile().execute(picturePrivate.getPathPrivate(), picturePrivate.getName());
            }
        });
    }

    /**
     * Asks the user to confirm permanent deletion of the picture, showing its name.
     */
    public void showDialogDelete(PicturePrivate videoPrivate) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.dialog_delete_root);
        bottomSheetDialog.show();
        TextView tvName = bottomSheetDialog.findViewById(R.id.tv_name);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btn_cancel);
        Button btnOk = bottomSheetDialog.findViewById(R.id.btn_ok);
        tvName.setText(videoPrivate.getName());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
                // The delete result is not passed on; onPostExecute refreshes the list whether or
                // not delete succeeded.
                new DeleteFileAsyntask().execute(videoPrivate.getPathPrivate());
            }
        });
    }


    /**
     * Deletes the file whose path is the first argument, with a title-only dialog shown on the UI
     * thread while it runs.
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
            // The refresh runs before the dialog closes, so the list reloads after the file is
            // gone.
            updateBox.updateBox();
            alertDialog.cancel();
        }
    }

    /**
     * Copies a picture into the public DCIM/Images folder, deletes the original, and reports
     * progress as a percentage string. Only strings[0], the full source path, is read.
     */
    private class MoveUnhideFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setIndeterminate(false);
            // A maximum of 100 matches the whole-number percentage published from doInBackground.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(context.getString(R.string.unhide));
            pDialog.setMessage(context.getString(R.string.unhide_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "DCIM" + File.separator + "Images" + File.separator;
            // Splits at the last '/': "/a/b/x.jpg" gives name "x.jpg" and oldPath "/a/b/". The
            // name is kept, so a file of that name in the target folder stops the unhide.
            String name = strings[0].substring(strings[0].lastIndexOf("/") + 1);
            String oldPath = strings[0].substring(0, strings[0].lastIndexOf("/") + 1);
            try {
                File file = new File(newPath);
                // Creates the destination folder and any missing parents on first use.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(strings[0]);
                long byteFile = file2.length();
                long total = 0;
                // The check comes before the output stream opens, because FileOutputStream would
                // otherwise empty an existing file of the same name.
                if (new File(newPath + name).exists())
                    throw new IOException("Target already exists: " + newPath + name);
                try (InputStream in = new FileInputStream(oldPath + name);
                     OutputStream out = new FileOutputStream(newPath + name)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    total += len;
                    // Example: for a 4096-byte file, the first 1024-byte read gives 1024*100/4096
                    // = 25, published as "25". The long multiplication keeps total*100 from
                    // overflowing int on large files.
                    publishProgress("" + (int) ((total * 100) / byteFile));
                    out.write(buf, 0, len);
                }
                // Flushes before try-with-resources closes both streams, so all bytes are written
                // before the source is deleted.
                out.flush();
                }
                // Reached only if the copy finished without an exception, so a failed copy leaves
                // the original in place.
                new File(oldPath + name).delete();
                // Tells the media scanner about the new file so gallery apps can list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(newPath + name))));
            } catch (FileNotFoundException e) {
                Log.e("tag", "" + e.getMessage());
                // The exception's text becomes the task result and is shown as a toast in
                // onPostExecute.
                return "" + e;
            } catch (Exception e) {
                Log.e("tag", "" + e.getMessage());
                return "" + e;
            }
            // A failure is returned for onPostExecute to show. It still closes the dialog and
            // requests a reload.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Turns the published percentage string back into an int for the horizontal progress
            // bar.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            updateBox.updateBox();
            pDialog.dismiss();
            // A null result means success, so a toast appears only for a failure message.
            if (s != null) {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
