/*
 * Lists private pictures in a RecyclerView. Each row has a popup menu for details, unhide and
 * delete, and a tap on the row opens ImagePrivateActivity. Details show a bottom sheet built from
 * File metadata. Unhide and delete first ask for confirmation in a bottom sheet, then run an
 * AsyncTask that either moves the file to a public DCIM/Images folder or deletes it. Both tasks
 * end by broadcasting ACTION_UPDATE_PRIVATE and the adapter never edits its own list, so the rows
 * change only when whoever handles that broadcast reloads the data. The wait and progress dialogs
 * live in adapter fields that each task sets in onPreExecute and closes in onPostExecute.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.model_music.PicturePrivate;
import com.sysafen.viewer.screen.activity_music.ImagePrivateActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class PicturePrivateAdapter extends RecyclerView.Adapter<PicturePrivateAdapter.ViewHolder> {

    /**
     * Formats the file's last-modified time for the details sheet to minute precision, using the
     * device's default locale.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Context context;
    private List<PicturePrivate> arrPicturePrivate;
    /**
     * Wait dialog of the delete task, created in its onPreExecute and cancelled in its
     * onPostExecute.
     */
    private Dialog alertDialog;
    /**
     * Horizontal progress dialog of the unhide task; its 0 to 100 range matches the percentages
     * published while copying.
     */
    private ProgressDialog pDialog;

    public PicturePrivateAdapter(Context context, List<PicturePrivate> arrPicturePrivate) {
        this.context = context;
        this.arrPicturePrivate = arrPicturePrivate;
    }

    @NonNull
    @Override
    public PicturePrivateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(context).inflate(R.layout.item_image_private,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PicturePrivateAdapter.ViewHolder holder, final int position) {
        // The empty-string prefix turns whatever getName returns into a String before it reaches
        // setText.
        holder.tvName.setText(""+arrPicturePrivate.get(position).getName());
        Glide.with(context).load(arrPicturePrivate.get(position).getPathPrivate()).into(holder.imgAvatar);
    }

    @Override
    public int getItemCount() {
        return arrPicturePrivate.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar,imgMenu;
        TextView tvName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar=itemView.findViewById(R.id.img_avatar_private);
            tvName=itemView.findViewById(R.id.tv_name_private);
            imgMenu=itemView.findViewById(R.id.img_menu_private);
            // The menu listener is attached once per holder, so it looks up the row with
            // getPosition at click time rather than capturing a bound position; a recycled holder
            // acts on the item it currently shows.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PopupMenu menu=new PopupMenu(context,imgMenu);
                    menu.getMenuInflater().inflate(R.menu.menu_private,menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.menu_detail:
                                    showInformation(arrPicturePrivate.get(getPosition()));
                                    break;
                                case R.id.menu_unhide:
                                    showDialogUnhide(arrPicturePrivate.get(getPosition()));
                                    break ;
                                case R.id.menu_delete_root:
                                    showDialogDelete(arrPicturePrivate.get(getPosition()));
                                    break;
                            }
                            // Returning false leaves the click unconsumed; the chosen dialog is
                            // already shown by then.
                            return false;
                        }
                    });
                    menu.show();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ImagePrivateActivity.class);
                    // The position is sent as a decimal string, so the receiving activity has to
                    // read it as a string and parse it.
                    intent.putExtra("position", "" + getPosition());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills the details sheet from the file on disk, so size, date and the read, write and hidden
     * flags reflect the file as it is now; only the name comes from the model.
     */
    public void showInformation(PicturePrivate picturePrivate) {
        final String pathPrivate = picturePrivate.getPathPrivate();
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_detail_private);
        dialog.show();

        ImageView imgAvatar = (ImageView) dialog.findViewById(R.id.img_avatar);
        Glide.with(context).load(picturePrivate.getPathPrivate()).error(R.drawable.icon_app).into(imgAvatar);

        TextView tvNameSong = (TextView) dialog.findViewById(R.id.tv_name_song);

        TextView tvSize = (TextView) dialog.findViewById(R.id.tv_size);

        TextView tvDate = (TextView) dialog.findViewById(R.id.tv_date);

        TextView tvCanRead = (TextView) dialog.findViewById(R.id.tv_can_read);

        TextView tvCanWrite = (TextView) dialog.findViewById(R.id.tv_can_write);

        TextView tvHidden = (TextView) dialog.findViewById(R.id.tv_hidden);

        Button btnOke = (Button) dialog.findViewById(R.id.btn_ok);
        btnOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // For a file that does not exist, length and lastModified return 0 and canRead and
        // canWrite return false, so the sheet shows 0 byte, the epoch time and No for both flags.
        final File file = new File(pathPrivate);

        final long length = file.length();
        // Sizes step by 1024 with integer division, so 1536 bytes show as 1 KB and 3,145,728 bytes
        // as 3 MB; anything under 1024 is shown in bytes.
        if (length < 1024) {
            tvSize.setText((length) + " byte");
        } else if (length >= 1024 && length < (1024 * 1024)) {
            tvSize.setText((length / 1024) + " KB");

        } else {
            tvSize.setText((length / 1024 / 1024) + " MB");

        }


        String name = picturePrivate.getName();


        tvNameSong.setText(name);


        String date=format.format(file.lastModified());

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

        // On Android's Unix-style file system, isHidden is true when the file name starts with a
        // dot.
        if (file.isHidden()){
            tvHidden.setText(context.getString(R.string.Yes));
        } else {
            tvHidden.setText(context.getString(R.string.No));
        }

        tvDate.setText("" +date);
    }
    public void showDialogUnhide(final PicturePrivate picture){
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_unhide);
        dialog.show();
        TextView tvPath=dialog.findViewById(R.id.tv_path);
        // This path only labels the destination in the sheet; MoveUnhideFile builds the same
        // string itself, so the two must be changed together.
        String path=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Images" + File.separator;
        tvPath.setText(path);
        Button btnCancel=dialog.findViewById(R.id.btn_cancel);
        Button btnOk=dialog.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation sheet closes first; the task then opens its own progress dialog
                // in onPreExecute.
                dialog.cancel();
                // The private path is the task's first argument and decides both the source and
                // the destination file name.
                new MoveUnhideFile().execute(picture.getPathPrivate(),picture.getName());
            }
        });
    }
    public void showDialogDelete(final PicturePrivate picturePrivate){
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_delete_root);
        dialog.show();
        TextView tvName=dialog.findViewById(R.id.tv_name);
        final Button btnCancel=dialog.findViewById(R.id.btn_cancel);
        final Button btnOk=dialog.findViewById(R.id.btn_ok);
        tvName.setText(picturePrivate.getName());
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
                // The file is removed outright; nothing is copied elsewhere first.
                new DeleteFileAsyntask().execute(picturePrivate.getPathPrivate());
            }
        });
    }
    /**
     * Deletes the file at the given path off the main thread while a titled wait dialog is shown.
     */
    private class DeleteFileAsyntask extends AsyncTask<String,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            alertDialog = new Dialog(context);
            alertDialog.setTitle(context.getString(R.string.Delete));
            alertDialog.show();

        }

        @Override
        protected Void doInBackground(String... strings) {
            File file=new File(strings[0]);
            file.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The intent carries only the action string, so any receiver registered for
            // ACTION_UPDATE_PRIVATE can reload the private list; this adapter's list is left as it
            // was.
            Intent itns=new Intent();
            itns.setAction("ACTION_UPDATE_PRIVATE");
            context.sendBroadcast(itns);
            alertDialog.cancel();
        }
    }

    /**
     * Copies a private file into the public DCIM/Images folder with byte-level progress, then
     * deletes the private file and asks the media scanner to index the new one. It returns null on
     * success or an error message that onPostExecute shows as a toast.
     */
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
            String strDir = strings[0];
            String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Images" + File.separator;
            // Splits the path at the last slash: for /a/b/c.jpg, nameFile is c.jpg and nameDir is
            // /a/b/, and together they rebuild the original path.
            String nameFile = strDir.substring(strDir.lastIndexOf("/") + 1);
            String nameDir = strDir.substring(0, strDir.lastIndexOf("/") + 1);
            try {
                File makeDir = new File(pathDir);
                // mkdirs also creates any missing parent folders of the destination.
                if (!makeDir.exists()) {
                    makeDir.mkdirs();
                }
                File file = new File(strings[0]);
                long totalSize = file.length();
                long totalCopySize = 0;

                // An existing file with the same name is never overwritten; the IOException is
                // caught below and its message becomes the toast text.
                if (new File(pathDir + nameFile).exists()) {
                    throw new IOException(pathDir + nameFile + " already exists");
                }
                // Try-with-resources closes both streams before the source is deleted, so the
                // delete runs only after the copy finished without an exception.
                try (InputStream inputStream = new FileInputStream(nameDir + nameFile);
                     OutputStream outputStream = new FileOutputStream(pathDir + nameFile)) {

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        totalCopySize = totalCopySize + length;
                        // The percentage is computed in long arithmetic before the int cast: for a
                        // 2048-byte file, the first 1024-byte read gives 1024*100/2048 = 50. An
                        // empty file never enters the loop, so no division by zero happens.
                        publishProgress("" + (int) ((totalCopySize * 100) / totalSize));
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                }
                // Deleting the source after a completed copy turns the copy into a move.
                File fileDeleteF = new File(nameDir + nameFile);
                fileDeleteF.delete();
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the new public file
                // so that gallery apps can list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pathDir + nameFile))));

            } catch (FileNotFoundException e) {
                // Failures are logged and returned so onPostExecute can report them. It still
                // broadcasts the update and closes the dialog.
                Log.e("tag", e.getMessage());
                return context.getString(R.string.unhide) + ": " + e.getMessage();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                return context.getString(R.string.unhide) + ": " + e.getMessage();
            }
            return null;
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress values arrive as strings from publishProgress, so they are parsed back to
            // ints for the dialog.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent itns = new Intent();
            itns.setAction("ACTION_UPDATE_PRIVATE");
            context.sendBroadcast(itns);
            pDialog.dismiss();
            // A null result means the move succeeded, so only failures produce a toast.
            if (s != null) {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        }
    }


}
