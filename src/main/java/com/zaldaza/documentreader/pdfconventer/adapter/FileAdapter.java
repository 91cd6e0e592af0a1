/*
 * Fills list rows from a cursor of files, one file per row, showing its name, a type icon, and its
 * size and modified date, and gives each row a pop-up menu. The row's more button opens a dialog
 * built from a bottom-sheet layout, with open-with, delete, share and rename actions for the path
 * in the row's "_data" column. Delete and rename change the file on disk, then pass the affected
 * paths to FileUtils.notifyFileSystemChanged. Rows are inflated in newView and filled in bindView
 * each time the list shows or reuses them.
 */
package com.zaldaza.documentreader.pdfconventer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;
import com.zaldaza.documentreader.pdfconventer.utility.MimeUtils;
import com.zaldaza.documentreader.pdfconventer.utility.Utility;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import java.io.File;

/**
 * Cursor-backed adapter; bindView reads the "_data", "_size" and "date_modified" columns, so any
 * cursor passed in must provide them.
 */
public class FileAdapter extends CursorAdapter implements UpdateInterface {
    private LayoutInflater cursorInflater;
    private String fileExtension;
    /**
     * Overwritten on every bindView, so it holds the name view of the row bound most recently.
     */
    TextView txtFileName;

    public FileAdapter(Context context, Cursor cursor, String fileExtension) {
        super(context, cursor);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches the
        // context's LayoutInflater.
        this.cursorInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.fileExtension = fileExtension;
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // False means the row is not attached here; the list attaches it, while the parent still
        // supplies layout params for the root view.
        return this.cursorInflater.inflate(R.layout.list_pdf_file_row, viewGroup, false);
    }

    /**
     * Fills one row from the cursor's current position, and replaces the row's menu listener so it
     * acts on this row's file.
     */
    public void bindView(View view, Context context, Cursor cursor) {
        this.txtFileName = (TextView) view.findViewById(R.id.txtFileName);
        ImageView imgMore = (ImageView) view.findViewById(R.id.imgMore);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        ImageView imgIconFile = (ImageView) view.findViewById(R.id.imgIconFile);
        String filePath = cursor.getString(cursor.getColumnIndex("_data"));
        // Keeps the text after the last slash, so "/sdcard/Docs/report.pdf" gives "report.pdf";
        // with no slash, lastIndexOf returns -1 and the whole string is kept.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        this.txtFileName.setText(fileName);
        // Checked in order Word, Excel, PowerPoint, then the "pdf" and "txt" suffixes; the first
        // match sets the icon, and a name matching none leaves the image as it was.
        if (MimeUtils.isFileWithMineType(fileName, MimeUtils.wordMineTypesSet)) {
            imgIconFile.setImageResource(R.drawable.menu_word);
        } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.excelMimeTypesSet)) {
            imgIconFile.setImageResource(R.drawable.menu_excel);
        } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.powerPointMineTypesSet)) {
            imgIconFile.setImageResource(R.drawable.menu_ppt);
        } else if (fileName.endsWith("pdf")) {
            imgIconFile.setImageResource(R.drawable.menu_pdf);
        } else if (fileName.endsWith("txt")) {
            imgIconFile.setImageResource(R.drawable.ic_other_item);
        }
        // If a column is null or not numeric, parsing throws, the exception is swallowed and the
        // date text stays as it was.
        try {
            // Parsed as an int and widened, so "2048" becomes 2048L.
            long fileSize = (long) Integer.parseInt(cursor.getString(cursor.getColumnIndex("_size")));
            long longValue = Long.parseLong(cursor.getString(cursor.getColumnIndex("date_modified")));
            txtDate.setText(Utils.buildTextFileSize(fileSize) + "    " + Utils.longToDateString(longValue));
        } catch (Exception unused) {
        }
        // The listener captures this binding's filePath and fileName, so the menu acts on the file
        // shown when the button is tapped.
        imgMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is shown first, and its views are filled and wired afterwards while
                // it is already on screen.
                View inflate = FileAdapter.this.cursorInflater.inflate(R.layout.fragment_bottom_sheet_dialog, (ViewGroup) null);
                Dialog bottomSheetDialog = new Dialog(context);
                bottomSheetDialog.setContentView(inflate);
                bottomSheetDialog.show();
                TextView textView = (TextView) inflate.findViewById(R.id.txtFileName);
                TextView textView2 = (TextView) inflate.findViewById(R.id.txtDate);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.imgIconFile);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.layoutRename);
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.layoutShare);
                LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.layoutDelete);
                LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(R.id.layoutOpenWith);
                textView.setText(fileName);
                if (MimeUtils.isFileWithMineType(fileName, MimeUtils.wordMineTypesSet)) {
                    imageView.setImageResource(R.drawable.menu_word);
                } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.excelMimeTypesSet)) {
                    imageView.setImageResource(R.drawable.menu_excel);
                } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.powerPointMineTypesSet)) {
                    imageView.setImageResource(R.drawable.menu_ppt);
                } else if (fileName.endsWith("pdf")) {
                    imageView.setImageResource(R.drawable.menu_pdf);
                } else if (fileName.endsWith("txt")) {
                    imageView.setImageResource(R.drawable.ic_other_item);
                }
                // The menu's date line is left empty.
                textView2.setText("");
                linearLayout4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Utils.openFileViewer(context, filePath);
                        // Each action closes the menu once it has run.
                        bottomSheetDialog.dismiss();
                    }
                });
                linearLayout3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The toast and the notify call run whether or not the file existed.
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        Toast.makeText(context, context.getString(R.string.string_progress_deleting), Toast.LENGTH_LONG).show();
                        FileUtils.notifyFileSystemChanged(file.getAbsolutePath(), context);
                        bottomSheetDialog.dismiss();
                    }
                });
                linearLayout2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Sharing from the menu goes through Utils.shareFireConvent, not through
                        // shareFile below.
                        Utils.shareFireConvent(context, filePath);
                        bottomSheetDialog.dismiss();
                    }
                });
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getResources().getString(R.string.dm_rename));
                        final EditText editText = new EditText(context);
                        // Prefilled with Utils.getNameNoExtensionFromPath of the name; the
                        // selection is set at the end, so typing adds to that text.
                        String nameNoExtensionFromPath = Utils.getNameNoExtensionFromPath(fileName);
                        editText.setText(nameNoExtensionFromPath);
                        editText.setSelection(nameNoExtensionFromPath.length());
                        builder.setView(editText);
                        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String obj = editText.getText().toString();
                                File file = new File(filePath);
                                String parent = file.getParent();
                                String extensionFromFilePath = Utility.getExtensionFromFilePath(filePath);
                                // New path is parent + '/' + typed text + extension; in
                                // /sdcard/Docs, typing "notes" with an extension of ".pdf" gives
                                // /sdcard/Docs/notes.pdf.
                                File file2 = new File(parent + '/' + obj + extensionFromFilePath);
                                if (file.exists()) {
                                    file.renameTo(file2);
                                }
                                // Both paths are reported, the new one first and then the old one.
                                FileUtils.notifyFileSystemChanged(file2.getAbsolutePath(), context);
                                FileUtils.notifyFileSystemChanged(file.getAbsolutePath(), context);
                                // cancel closes the rename box and dismiss closes the menu beneath
                                // it.
                                dialogInterface.cancel();
                                bottomSheetDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                bottomSheetDialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
            }
        });
    }

    /**
     * Sends the file at path str with an ACTION_SEND intent typed by FileUtils.getMimeType; any
     * exception, such as no matching activity or a path outside the provider's roots, is
     * swallowed.
     */
    private void shareFile(String str, Context context) {
        try {
            Uri uri;
            // From API 24 on, file:// URIs can't be shared with other apps, so a FileProvider is used
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(new File(str));
            } else {
                // Authority is the package name plus ".provider", which must match a FileProvider
                // declared in the manifest.
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(str));
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(FileUtils.getMimeType(str));
            intent.putExtra("android.intent.extra.STREAM", uri);
            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
            // the content URI.
            intent.addFlags(1);
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    void setIconByExtension() {
    }

    /**
     * Fulfils UpdateInterface; calling it does nothing.
     */
    public void updateListView() {
    }

    void setPositionInMerge() {
    }
}
