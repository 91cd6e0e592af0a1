/*
 * Lets the user pick two or more PDFs from the device's MediaStore index and passes them to
 * MergingActivity for merging. onCreate queries every file path ending in .pdf, newest first, and
 * binds the rows through the inner CursorAdapter. Each row's checkbox, check icon, uncheck icon
 * and row click all edit the shared sourcePathList and count. They also update the "Merge N
 * file(s)" label, whose enabled state follows count >= 2. Tapping that label rejects the selection
 * if any chosen file is encrypted. Otherwise it asks for an output name and starts MergingActivity
 * with the path list and the output path.
 */
package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.Constants;
import com.zaldaza.documentreader.pdfconventer.utility.PDFUtils;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListPdfActivityMultiChoice extends AppCompatActivity {
    ListView listView;
    TextView txtMerge, txtFilesToMerge, txtChoose;
    /**
     * Full output path built from the name the user types in the dialog; it is sent to
     * MergingActivity as the "fileOutput" extra.
     */
    String fileOutput;
    /**
     * Selected source paths in the order they were picked; this order is the merge order, and the
     * list holds no duplicates because every add is guarded by a contains check.
     */
    List<String> sourcePathList = new ArrayList<>();
    String[] sourceStrings;
    /**
     * Number of selected files, kept equal to sourcePathList.size() by raising or lowering it only
     * when an add or remove really happens.
     */
    int count = 0;
    int totalPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf_multi_choice);
        txtFilesToMerge = findViewById(R.id.txtFilesToMerge);
        listView = findViewById(R.id.listView);
        txtChoose = findViewById(R.id.txtChooseFiles);
        txtMerge = findViewById(R.id.txtMerge);
        // Starts at "Merge 0 file(s)", since nothing is selected when the screen opens.
        txtMerge.setText("Merge " + count + " file(s)");
        txtMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than two paths selected the click does nothing.
                if (sourcePathList.size() < 2) {
                } else {
                    boolean canMerge = true;
                    sourceStrings = new String[sourcePathList.size()];
                    sourcePathList.toArray(sourceStrings);
                    // Stops at the first encrypted source, so only one alert is shown, and
                    // canMerge stays false so the name dialog never opens.
                    for (String i : sourcePathList) {
                        if (PDFUtils.isPDFEncrypted(i, getApplicationContext())) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListPdfActivityMultiChoice.this);
                            alertDialog.setMessage("Please unlock PDF(s) first")
                                    .setPositiveButton(getResources().getString(R.string.ok), null).show();
                            canMerge = false;
                            break;
                        }
                    }
                    if (canMerge == true) {
                        showDialogRequestName(ListPdfActivityMultiChoice.this);
                    }
                }
            }
        });

        // The adapter takes over this cursor; onDestroy releases it.
        Cursor cursor = query();
        PDFFileAdapterMultiChoice adapter = new PDFFileAdapterMultiChoice(ListPdfActivityMultiChoice.this, cursor);
        listView.setAdapter(adapter);


        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * changeCursor(null) on a CursorAdapter closes the cursor it held, which here is the
     * MediaStore cursor opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CursorAdapter) listView.getAdapter()).changeCursor(null);
    }

    /**
     * Asks for the output file name in a full-width dialog; confirming it builds fileOutput and
     * hands the selection to MergingActivity.
     */
    private void showDialogRequestName(Context context) {
        // get device screen size information
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_request_name);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        final EditText inputName = dialog.findViewById(R.id.inputName);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disables OK whenever the field is empty after an edit, so a cleared name cannot
                // be confirmed.
                if (inputName.getText().toString().equals("")) {
                    dialogButtonOK.setEnabled(false);
                } else {
                    dialogButtonOK.setEnabled(true);
                }
            }
        });
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Removes every ".pdf" in the typed name and then appends one, so "report" and
                // "report.pdf" both give "report.pdf", and "a.pdf.b" gives "a.b.pdf".
                String sourceName = inputName.getText().toString().replace(".pdf", "");
                fileOutput = Environment.getExternalStorageDirectory() + Constants.MERGE_FOLDER + sourceName + ".pdf";
                Intent i = new Intent(ListPdfActivityMultiChoice.this, MergingActivity.class);
                // The cast holds because the field was created as an ArrayList.
                i.putStringArrayListExtra("sourcePathList", (ArrayList<String>) sourcePathList);
                i.putExtra("fileOutput", fileOutput);
                startActivity(i);
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds one row per cursor record and attaches handlers that edit the activity's selection
     * state directly, so every row shares one sourcePathList and count.
     */
    public class PDFFileAdapterMultiChoice extends CursorAdapter {

        private LayoutInflater cursorInflater;

        PDFFileAdapterMultiChoice(Context context, Cursor cursor) {
            super(context, cursor);
            cursorInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each row is inflated without attaching it to the parent; the ListView attaches it
            // and may reuse it for other positions later.
            return cursorInflater.inflate(R.layout.list_pdf_file_row_multi_choice, parent, false);
        }

        @Override
        public void bindView(View view, final Context context, final Cursor cursor) {
            LinearLayout itemMerge = view.findViewById(R.id.item_merge);
            final ImageView checkView = view.findViewById(R.id.check);
            final ImageView uncheckView = view.findViewById(R.id.uncheck);
            TextView txtFileName = view.findViewById(R.id.txtFileName);
            TextView txtDate = view.findViewById(R.id.txtDate);
            final CheckBox checkBox = view.findViewById(R.id.checkbox);
            // The DATA column holds the absolute file path, which serves as the row's identity in
            // sourcePathList.
            final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            // Keeps only the text after the last "/", e.g. "/storage/Docs/report.pdf" shows as
            // "report.pdf"; a path without "/" shows whole, because lastIndexOf returns -1 and +1
            // gives 0.
            txtFileName.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
            long date = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
            // SIZE is parsed as an int and passed to Utils.buildTextFileSize, and the raw
            // DATE_MODIFIED value goes to Utils.longToDateString.
            txtDate.setText(Utils.buildTextFileSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)))) + "  |  " + Utils.longToDateString(date));
            final int position = cursor.getPosition();
            // Like the image and row handlers, this listener adds or removes only after a contains
            // check, but it does not rebuild the numbered list in txtFilesToMerge.
            checkBox.setOnCheckedChangeListener(null);
            // Rows are reused, so the box's state is rebuilt from sourcePathList each bind; the
            // listener was removed first so this call cannot fire the handler left over from a
            // previous row.
            checkBox.setChecked(sourcePathList.contains(filePath));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A path that no longer names a regular file only shows a toast; the selection
                    // stays as it was, but the enabled state below is still recomputed.
                    if (new File(filePath).isFile()) {
                        if (isChecked == true) {
                            if (!sourcePathList.contains(filePath)) {
                                count++;
                                sourcePathList.add(filePath);
                            }
                            txtMerge.setText("Merge " + count + " file(s)");
                        } else {
                            if (sourcePathList.remove(filePath)) {
                                count--;
                            }
                            txtMerge.setText("Merge " + count + " file(s)");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
                    }
                    // The label is usable only with at least two files selected, e.g. count 1
                    // disables it and count 2 enables it.
                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });
            // The check icon only adds; tapping it for a path that is already selected changes
            // nothing.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new File(filePath).isFile()) {
                        if (!sourcePathList.contains(filePath)) {
                            count++;
                            sourcePathList.add(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            String value = "";
                            int i = 0;
                            for (String m : sourcePathList) {
                                i++;
                                // Rebuilds the whole numbered list from sourcePathList, e.g. two
                                // picks give "1. x.pdf\n2. y.pdf\n", so numbers stay in selection
                                // order.
                                value = value.concat(i + ". " + m.substring(m.lastIndexOf("/") + 1) + "\n");
                            }
                            txtFilesToMerge.setText(value);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
                    }
                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });
            // The uncheck icon only removes; for a path that is not selected it does nothing.
            uncheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new File(filePath).isFile()) {
                        if (sourcePathList.contains(filePath)) {
                            count--;
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            String value = "";
                            int i = 0;
                            for (String m : sourcePathList) {
                                i++;
                                value = value.concat(i + ". " + m.substring(m.lastIndexOf("/") + 1) + "\n");
                            }
                            // After a removal the later entries move up a number, e.g. removing
                            // the first of three turns "2." and "3." into "1." and "2.".
                            txtFilesToMerge.setText(value);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
                    }
                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });
            // A row tap toggles the file: it adds the path if absent and removes it if present,
            // and in both cases rebuilds the numbered list.
            itemMerge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new File(filePath).isFile()) {
                        if (sourcePathList.contains(filePath) == false) {
                            count++;
                            sourcePathList.add(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            String value = "";
                            int i = 0;
                            for (String m : sourcePathList) {
                                i++;
                                value = value.concat(i + ". " + m.substring(m.lastIndexOf("/") + 1) + "\n");
                            }
                            txtFilesToMerge.setText(value);
                        } else {
                            count--;
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            String value = "";
                            int i = 0;
                            for (String m : sourcePathList) {
                                i++;
                                value = value.concat(i + ". " + m.substring(m.lastIndexOf("/") + 1) + "\n");
                            }
                            txtFilesToMerge.setText(value);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
                    }
                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });
        }

        class ViewHolder {
            TextView txtFileName;
            TextView txtDate;
            CheckBox checkBox;
        }
    }

    /**
     * Returns every MediaStore file on external storage whose path ends in ".pdf", newest first;
     * SQLite's LIKE ignores ASCII case by default, so ".PDF" also matches.
     */
    private Cursor query() {
        Uri allVideosUri = MediaStore.Files.getContentUri("external");

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE
        };
        String selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'";
        return getContentResolver().query(allVideosUri, projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
    }

}
