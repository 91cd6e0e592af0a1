/*
 * Carries out per-item actions on a list of Office entries shown through an AdapterFile: showing
 * file details, renaming, deleting and sending a file, plus sharing and rating the app. Each file
 * action reads the entry at the given position and acts on the file on disk. On success it mirrors
 * the change in the DatabaseManager's recent table and the in-memory list, then notifies the
 * adapter so the view refreshes. The list, database and adapter are shared with the caller, and
 * positions must index the current list.
 */
package com.sysafen.viewer.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterFile;
import com.sysafen.viewer.model.Office;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ItemClick {
    private Context context;
    private ArrayList<Office> lstOffice;
    private DatabaseManager db;
    private AdapterFile adapter;
    /**
     * Name last confirmed in the rename dialog, without its extension.
     */
    private String nameEdt;
    /**
     * Most recent dialog from showInfo or rename; listeners dismiss whichever one this field holds
     * when they run.
     */
    private Dialog dialog;

    public ItemClick(ArrayList<Office> lstOffice, Context context, DatabaseManager db, AdapterFile adapter) {
        this.lstOffice = lstOffice;
        this.context = context;
        this.db = db;
        this.adapter = adapter;
    }

    /**
     * Leaves the list, database and adapter null, so only share and rate, which use nothing but
     * context, work on an instance built this way.
     */
    public ItemClick(Context context) {
        this.context = context;
    }

    public void showInfo(int iPos){
        dialog = new Dialog(context);
        dialog.setTitle("File Information");
        dialog.setContentView(R.layout.dialog_file_info);
        TextView txtName = dialog.findViewById(R.id.txtNameFile);
        TextView txtLocation = dialog.findViewById(R.id.txtLocationFile);
        TextView txtSize = dialog.findViewById(R.id.txtsizeFile);
        TextView txtLastOpen = dialog.findViewById(R.id.txtlastOpenFile);
        Button ok = dialog.findViewById(R.id.btnOK);

        File file = new File(lstOffice.get(iPos).getPath());
        if (file.exists()){
            txtName.setText("Name : "+file.getName());
            txtLocation.setText("Location : "+file.getAbsolutePath().replace(file.getName(),""));
            // Integer division runs before the float conversion, so kilobytes are truncated: 1,536
            // bytes gives 1 KB.
            float size = file.length()/1024;
            if (size < 1024) {
                txtSize.setText("Size : " + BigDecimal.valueOf(size).setScale(0, RoundingMode.HALF_UP).floatValue() + "KB");
            } else {
                // Above 1024 KB it switches to megabytes with one decimal, for example 2,621,440
                // bytes → 2560 KB → 2.5 MB.
                size = size/1024;
                txtSize.setText("Size : " + BigDecimal.valueOf(size).setScale(1, RoundingMode.HALF_UP).floatValue() + "MB");
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // java.sql.Date keeps the full millisecond value, so the pattern still prints hours,
            // minutes and seconds.
            String dateString = sdf.format(new Date(file.lastModified()));
            txtLastOpen.setText("Last Modified : "+dateString);
            dialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(context, "The path of the changed file or file has been deleted." +
                    "Please check the file", Toast.LENGTH_SHORT).show();
        }
    }

    public void rename(final int iPoss){
        dialog = new Dialog(context);
        dialog.setTitle("Edit Name File");
        dialog.setContentView(R.layout.dialog_edit);
        final EditText edtName = dialog.findViewById(R.id.edtName);
        Button ok = dialog.findViewById(R.id.ok);
        final String path = lstOffice.get(iPoss).getPath();
        // The extension runs from the last dot, for example ".docx" from "report.v2.docx"; the
        // stored name must contain a dot, or substring(-1) throws.
        final String extension = lstOffice.get(iPoss).getName().substring(lstOffice.get(iPoss).getName().lastIndexOf("."));
        // Gives the base name, "report.v2" in the example; replace removes every occurrence of the
        // extension text, not just the final one.
        final String name = lstOffice.get(iPoss).getName().replace(extension, "").trim();
        // The directory prefix is everything before the last occurrence of the base name in the
        // path: "/sdcard/Docs/report.v2.docx" gives "/sdcard/Docs/".
        int added = lstOffice.get(iPoss).getPath().lastIndexOf(name);
        final String pathN = lstOffice.get(iPoss).getPath().substring(0, added);
        edtName.setText(name);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new path is the old directory plus the typed text plus the original
                // extension, so the user cannot change the extension.
                if (rename(pathN + edtName.getText() + extension, iPoss)){
                    nameEdt = edtName.getText().toString();
                    lstOffice.get(iPoss).setName(nameEdt + extension);
                    lstOffice.get(iPoss).setPath(pathN + nameEdt + extension);
                    // The database row is found by the old path, captured before the list entry
                    // was changed; updating the entry first is what makes getPath return the new
                    // value here.
                    db.updateData(lstOffice.get(iPoss).getPath(), lstOffice.get(iPoss).getName(), path);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    Toast.makeText(context, "Edit name file succesful", Toast.LENGTH_SHORT).show();
                } else {
                    // The same message is shown whichever way the private rename returned false.
                    dialog.dismiss();
                    Toast.makeText(context, "The file name already exists, please rename it does not match this name ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false when the target already exists or the rename does not succeed.
     */
    private boolean rename(String s, int iPos){
        File file = new File(lstOffice.get(iPos).getPath());
        File fileNew = new File(s);
        if (fileNew.exists()){
            return false;
        }
        // Checking for an existing target first keeps renameTo from replacing another file;
        // renameTo itself returns false on failure instead of throwing.
        return file.renameTo(fileNew);
    }

    public void deleteFile(final File file, final int iPos){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete the " + file.getName() + " file ? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (file.delete()) {
                    // The database row is matched on the absolute path, so it is removed only if
                    // the stored path uses that exact form.
                    db.deleteData(file.getAbsolutePath());
                    // iPos must still point at this file when Yes is tapped, because the list
                    // entry is removed by position.
                    lstOffice.remove(iPos);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context, "Delete " + file.getName() + " successful", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void send(int iPOs){
        Intent intentshareFile = new Intent(Intent.ACTION_SEND);
        String path = lstOffice.get(iPOs).getPath();
        File file = new File(lstOffice.get(iPOs).getPath());
        // Before API 24 a raw file URI is shared after an existence check; from API 24 on,
        // FileProvider supplies a content URI instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (file.exists()) {
                intentshareFile.setType("application/*");
                intentshareFile.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                intentshareFile.putExtra(Intent.EXTRA_SUBJECT, "Send " + lstOffice.get(iPOs).getName());
                intentshareFile.putExtra(Intent.EXTRA_TEXT, "Send " + lstOffice.get(iPOs).getName());
                context.startActivity(Intent.createChooser(intentshareFile, "Send " + lstOffice.get(iPOs).getName()));
            } else {
                Toast.makeText(context, "The path of the changed file or file has been deleted." +
                        "Please check the file ", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The authority is the package name plus ".provider" and has to match a provider
            // declared for the app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", file);
            intentshareFile.setType("text/*");
            intentshareFile.putExtra(Intent.EXTRA_STREAM, uri);
            intentshareFile.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            intentshareFile.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
            // Grants the receiving app temporary read access to the content URI; without it the
            // target cannot open the stream.
            intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intentshareFile, "Share File"));
        }
    }

    /**
     * Sends a plain-text store link built from the package name, with no chooser, so the system
     * picks how to present the receiving apps.
     */
    public void share() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        share.setType("text/plain");
        context.startActivity(share);
    }

    public void rate(){
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // No history keeps the store page off the back stack, and new document plus multiple task
        // open it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // If no app handles the market scheme, the same listing opens as a web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
