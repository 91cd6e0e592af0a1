/*
 * Lists documents from the device media store, filtered by a file type chosen from the "action"
 * intent extra, and runs that action on the one the user taps. onCreate sets the title and
 * extension, builds the cursor with query, and wires the list. A tap stores the position in
 * currentPo; for non-premium users action() then runs from the ad helper's callback, otherwise at
 * once. action() reads the path from the adapter's cursor at that position, checks encryption
 * once, then opens a viewer, starts another activity with the path as an extra, or shows a dialog
 * that ends in a password, compress or split step. The sort order lives in sortBy and is reapplied
 * by querying again whenever a sort radio button is picked.
 */
package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.AdsTask;
import com.zaldaza.documentreader.ads.CheckAPP;
import com.zaldaza.documentreader.ads.HanderCallBack;
import com.zaldaza.documentreader.pdfconventer.adapter.FileAdapter;
import com.zaldaza.documentreader.pdfconventer.tast.CompressTask;
import com.zaldaza.documentreader.pdfconventer.tast.EncryptionTask;
import com.zaldaza.documentreader.pdfconventer.tast.UnlockTask;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;
import com.zaldaza.documentreader.pdfconventer.utility.MimeUtils;
import com.zaldaza.documentreader.pdfconventer.utility.PDFUtils;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter's cursor is the shared state: query fills it, the sort listener replaces it,
 * action() reads from it, and onDestroy swaps it for null.
 */
public class ListPdfActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 100;
    ListView listView;
    TextView txtChoose;
    private ProgressDialog progressDialog;
    FileAdapter fileAdapter;
    TextView ic_filter;
    RadioGroup radio_group_sort_by;
    RadioButton radio_btn_name, radio_btn_date, radio_btn_size;
    /**
     * ORDER BY clause handed straight to the content resolver; starts as newest-modified first and
     * is replaced by the sort radio buttons.
     */
    String sortBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
    /**
     * Compression level read when the compress button is tapped; showDialogCompress resets it to
     * 40 on each opening and the seek bar overwrites it while dragged.
     */
    int compressRate = 40;
    /**
     * Key for buildSelectionByExtension; stays "pdf" unless the action is wordToPDF, excelToPDF or
     * pptToPDF, which switch it to docx, xlsx or pptx.
     */
    String fileExtension = "pdf";
    /**
     * Row index of the last tapped item, kept in a field because action() may run later from the
     * ad callback and takes no position argument.
     */
    int currentPo = 0;
    /**
     * Copy of the intent's action extra; the switch in action() reads this field, since the local
     * of the same name in onCreate is out of scope there.
     */
    String action = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf);
        initUI();
        // Filled by startListPdfActivity, which is the way callers are expected to open this
        // screen.
        String action = getIntent().getStringExtra("action");
        this.action = action;
        // An action not listed here keeps the title text unchanged and leaves the extension as
        // "pdf".
        switch (action) {
            case "edit":
                txtChoose.setText("Edit");
                break;
            case "compress":
                txtChoose.setText("Compress");
                break;
            case "open":
                txtChoose.setText("Open");
                break;
            case "addPassword":
                txtChoose.setText("Set password");
                break;
            case "removePassword":
                txtChoose.setText("Unlock");
                break;
            case "split":
                txtChoose.setText("Split");
                break;
            case "rotate":
                txtChoose.setText("Rotate");
                break;
            case "pdfToWord":
                txtChoose.setText("Convert to Word");
                break;
            case "wordToPDF":
                txtChoose.setText("Convert to PDF");
                fileExtension = "docx";
                break;
            case "pdfToExcel":
                txtChoose.setText("Convert to Excel");
                break;
            case "excelToPDF":
                txtChoose.setText("Convert to PDF");
                fileExtension = "xlsx";
                break;
            case "pdfToJPG":
                txtChoose.setText("Convert to JPG");
                break;
            case "pdfToPPT":
                txtChoose.setText("Convert to PPT");
                break;
            case "pptToPDF":
                txtChoose.setText("Convert to PDF");
                fileExtension = "pptx";
                break;
        }
        // Runs once per screen, before any tap, with the same ToolOption state that the tap
        // handler later passes to showInterstitialAd.
        AdsTask.getInstance().loadAdsInterstitialGoogle(this, AdsTask.AdsInterstitialState.ToolOption);
        // Must come after the switch, since the switch may change fileExtension and the selection
        // is built from it.
        Cursor cursor = query(fileExtension);
        fileAdapter = new FileAdapter(ListPdfActivity.this, cursor, fileExtension);
        listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before any ad is shown, so the later callback acts on this row even
                // though the position argument is gone by then.
                currentPo = position;
                // Premium users skip the ad and reach action() directly; otherwise action() runs
                // inside the callback and its int argument is ignored.
                if (!CheckAPP.isPremium(ListPdfActivity.this)) {
                    AdsTask.getInstance().showInterstitialAd(ListPdfActivity.this, AdsTask.AdsInterstitialState.ToolOption, new HanderCallBack() {
                        @Override
                        public void result(int action) {
                            action();
                        }
                    });
                } else {
                    action();
                }
            }
        });
    }

    private void goToEdit(String correctFilePath, boolean isFileIntent) {

    }

    /**
     * Must run before the title switch in onCreate, because the switch writes to txtChoose, which
     * is assigned here.
     */
    private void initUI() {
        txtChoose = findViewById(R.id.txtChoose);
        listView = findViewById(R.id.listView);
        ic_filter = findViewById(R.id.ic_filter);
        radio_group_sort_by = findViewById(R.id.radio_group_sort_by);
        radio_btn_name = findViewById(R.id.radio_btn_name);
        radio_btn_date = findViewById(R.id.radio_btn_date);
        radio_btn_size = findViewById(R.id.radio_btn_size);
        ImageView ic_back = findViewById(R.id.ic_back);

        radio_group_sort_by.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group rather than the checkedId argument; each
                // branch sets sortBy, queries again with the current extension, and hides the
                // group.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_btn_name:
                        sortBy = MediaStore.Files.FileColumns.TITLE + " asc";
                        // The new cursor reflects the updated sortBy; the list is rebuilt from a
                        // fresh query rather than reordered in memory.
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                    case R.id.radio_btn_date:
                        sortBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;

                    case R.id.radio_btn_size:
                        sortBy = MediaStore.Files.FileColumns.SIZE + " asc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Toggles the sort options: GONE becomes VISIBLE, and any other state, including
        // INVISIBLE, becomes GONE.
        ic_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio_group_sort_by.getVisibility() == View.GONE) {
                    radio_group_sort_by.setVisibility(View.VISIBLE);
                } else {
                    radio_group_sort_by.setVisibility(View.GONE);
                }
            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The null check covers the case where the adapter field was never assigned.
        if (fileAdapter != null) {
            fileAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    //open file in a viewer
    private void openDocument(String path) {
        Utils.openFileViewer(ListPdfActivity.this, path);
    }
    /**
     * Moves the adapter's cursor to currentPo and takes the path from the _data column, which is
     * what both MediaStore.Images.Media.DATA and the Files DATA column in the projection name.
     */
    public void action() {
        fileAdapter.getCursor().moveToPosition(currentPo);
        final String path = fileAdapter.getCursor().getString(fileAdapter.getCursor().getColumnIndex(MediaStore.Images.Media.DATA));
        File f = new File(path);
        // A row can name a path that no longer exists or is a directory; those get a toast instead
        // of any action.
        if (f.isFile()) {
            // Checked once up front for every branch, including the three conversions to PDF that
            // never read the result.
            boolean isEncrypted = PDFUtils.isPDFEncrypted(path, getApplicationContext());

            switch (action) {
                // "open" and "edit" take the same route: a viewer for plain PDFs, the unlock
                // prompt for encrypted ones.
                case "open": {
                    if (!isEncrypted) {
                        openDocument(path);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                case "edit": {
                    if (!isEncrypted) {
                        openDocument(path);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                case "rotate": {
                    if (!isEncrypted) {
                        Intent intent = new Intent(this, RotateActivity.class);
                        intent.putExtra("fileInputPath", path);
                        startActivity(intent);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                // Asks for confirmation first; splitPDF then runs directly inside the dialog's
                // click handler, so the whole split finishes before that handler returns.
                case "split": {
                    if (!isEncrypted) {
                        AlertDialog.Builder alertDialogSplit = new AlertDialog.Builder(ListPdfActivity.this)
                                .setMessage("Do you want to split this PDF?")
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        splitPDF(path);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), null);
                        alertDialogSplit.show();
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                // Reversed test compared with the other branches: an already encrypted PDF is
                // refused, and only a plain one gets the password prompt in add mode.
                case "addPassword": {
                    if (isEncrypted) {
                        showDialogEncrypted();
                    } else {
                        showGetPasswordDialog(path, "addPassword");
                    }
                    break;
                }
                // Only an encrypted PDF gets the password prompt in remove mode; a plain one just
                // gets a notice.
                case "removePassword": {
                    if (isEncrypted) {
                        showGetPasswordDialog(path, "removePassword");
                    } else {
                        AlertDialog.Builder alertDialogSplit = new AlertDialog.Builder(ListPdfActivity.this)
                                .setMessage("This PDF has no password")
                                .setPositiveButton(getResources().getString(R.string.ok), null);
                        alertDialogSplit.show();
                    }
                    break;
                }
                case "compress": {
                    if (!isEncrypted) {
                        showDialogCompress(path);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                case "pdfToWord": {
                    if (!isEncrypted) {
                        // Convert2Activity receives the path under "fileInputPath" and the
                        // conversion direction under "type-to-type"; the other conversion branches
                        // use the same two keys.
                        Intent intent = new Intent(this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", path);
                        intent.putExtra("type-to-type", "pdf-to-word");
                        startActivity(intent);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                // The three conversions to PDF (word, excel, ppt) start Convert2Activity without
                // looking at isEncrypted.
                case "wordToPDF": {
                    Intent intent = new Intent(this, Convert2Activity.class);
                    intent.putExtra("fileInputPath", path);
                    intent.putExtra("type-to-type", "word-to-pdf");
                    startActivity(intent);

                    break;
                }
                case "excelToPDF": {
                    Intent intent = new Intent(this, Convert2Activity.class);
                    intent.putExtra("fileInputPath", path);
                    intent.putExtra("type-to-type", "excel-to-pdf");
                    startActivity(intent);
                    break;
                }
                case "pdfToJPG": {
                    if (!isEncrypted) {
                        Intent intent = new Intent(this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", path);
                        intent.putExtra("type-to-type", "pdf-to-image");
                        startActivity(intent);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                case "pdfToPPT": {
                    if (!isEncrypted) {
                        Intent intent = new Intent(this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", path);
                        intent.putExtra("type-to-type", "pdf-to-ppt");
                        startActivity(intent);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                case "pdfToExcel": {
                    if (!isEncrypted) {
                        Intent intent = new Intent(this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", path);
                        intent.putExtra("type-to-type", "pdf-to-excel");
                        startActivity(intent);
                    } else {
                        showDialogUnlockFileFirst(this, path);
                    }
                    break;
                }
                case "pptToPDF": {
                    Intent intent = new Intent(this, Convert2Activity.class);
                    intent.putExtra("fileInputPath", path);
                    intent.putExtra("type-to-type", "ppt-to-pdf");
                    startActivity(intent);
                    break;
                }

            }
        } else {
            Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Queries the external files collection for id, name, modified date, path and size, filtered
     * by extension and ordered by sortBy; ContentResolver.query may return null.
     */
    private Cursor query(String fileExtension) {
        Uri collection = MediaStore.Files.getContentUri("external");
        String[] mProjection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
        };
        // The selection text is built with the values from MimeUtils inlined, so no selection
        // arguments are passed.
        String selection = ListPdfActivity.buildSelectionByExtension(fileExtension);

        return getContentResolver().query(
                collection,
                mProjection,
                selection,
                null,
                sortBy
        );
    }

    /**
     * Maps an extension key to a SQL WHERE clause on _data. For example, "pdf" yields one LIKE
     * test per entry of pdfMineTypesSet joined by OR, and any key not listed yields null, which a
     * content resolver treats as no filter.
     */
    public static String buildSelectionByExtension(String fileExtension) {
        String result = null;
        switch (fileExtension) {
            // "allDocument" is never set inside this class; it is reachable only through this
            // public static method.
            case "allDocument": {
                result = ListPdfActivity.buildDocSelection(MimeUtils.documentMineTypesSet.iterator());
                break;
            }
            case "pdf": {
                result = ListPdfActivity.buildDocSelection(MimeUtils.pdfMineTypesSet.iterator());
                break;
            }
            case "docx": {
                result = ListPdfActivity.buildDocSelection(MimeUtils.wordMineTypesSet.iterator());
                break;
            }
            case "xlsx": {
                result = ListPdfActivity.buildDocSelection(MimeUtils.excelMimeTypesSet.iterator());
                break;
            }
            case "pptx": {
                result = ListPdfActivity.buildDocSelection(MimeUtils.powerPointMineTypesSet.iterator());
                break;
            }
            // Unlike the other cases this is a fixed clause that matches .txt paths but leaves out
            // paths containing Android/data/ or Android 1/data/.
            case "txt": {
                result = "_data LIKE '%.txt' AND _data NOT LIKE '%Android/data/%' AND _data NOT LIKE '%Android 1/data/%'";
                break;
            }
        }

        return result;
    }

    //show dialog cảnh báo khi tập tin pdf đã bị mã hóa và không thể thực hiện add pass nữa vì pdf đã có pass
    private void showDialogEncrypted() {
        new AlertDialog.Builder(this)
                .setMessage("This PDF was encrypted")
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }

    //show dialog compress
    private void showDialogCompress(final String path) {
        // The dialog is shown before its views are looked up and wired; findViewById on a dialog
        // works once setContentView has run.
        final Dialog dialogCompress = new Dialog(this);
        dialogCompress.setContentView(R.layout.dialog_compress);
        dialogCompress.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogCompress.setCancelable(true);
        dialogCompress.show();
        final TextView txtCompressRate = dialogCompress.findViewById(R.id.txtCompressRate);
        TextView txtCompress = dialogCompress.findViewById(R.id.txtCompress);
        txtCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCompress.dismiss();
                //check xem file pdf có bị mã hóa không
                boolean isEncrypted = PDFUtils.isPDFEncrypted(path, getApplicationContext());
                // Encryption is checked again at tap time, not reused from action(), so the
                // compress runs against the file's state at that moment.
                if (!isEncrypted) {
                    // compressRate is read here, so the task gets the last seek bar position, or
                    // 40 if it was never moved; the path goes in as a one-element array.
                    CompressTask compressTask = new CompressTask(compressRate, ListPdfActivity.this);
                    compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path});
                } else {
                    showDialogUnlockFileFirst(ListPdfActivity.this, path);
                }
            }
        });

        // Both the bar and the field are reset to 40 on each opening, so a value dragged in an
        // earlier dialog does not carry over.
        SeekBar seekBar= dialogCompress.findViewById(R.id.seekBar);
        seekBar.setProgress(40);
        compressRate = 40;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                txtCompressRate.setText(i + "%");
                compressRate = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    //show dialog when the pdf file is encrypted
    private void showDialogUnlockFileFirst(final Context context, final String path) {
        // The positive button opens the password prompt in remove mode; nothing here runs the
        // original action again after the unlock.
        new AlertDialog.Builder(context)
                .setMessage("Please unlock PDF first")
                .setPositiveButton(getResources().getString(R.string.unlockPdf), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showGetPasswordDialog(path, "removePassword");
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    //show input dialog for enter password
    public void showGetPasswordDialog(final String path, final String addOrRemove) {
        // Shared by add and remove modes; addOrRemove picks which task starts when OK is tapped.
        final Dialog dialog = new Dialog(ListPdfActivity.this);
        dialog.setTitle(R.string.enter_password_txt);
        dialog.setContentView(R.layout.dialog_password);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back and outside taps don't close it; only the OK and Cancel buttons
        // dismiss it.
        dialog.setCancelable(false);
        //pass edittext
        final EditText passText = dialog.findViewById(R.id.password_text);
        final CheckBox passCheck = dialog.findViewById(R.id.show_password);
        // Checked shows the text as plain text; unchecked sets the password variation back, which
        // hides the characters again.
        passCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    passText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //button ok
        Button okButton = dialog.findViewById(R.id.dialogButtonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two separate checks: "addPassword" starts EncryptionTask, "removePassword"
                // starts UnlockTask, and any other value only closes the dialog; the entered text,
                // even if empty, goes in as is.
                if (addOrRemove.equals("addPassword")) {
                    EncryptionTask encrypt = new EncryptionTask(path, passText.getText().toString(), ListPdfActivity.this);
                    encrypt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if (addOrRemove.equals("removePassword")) {
                    UnlockTask decrypt = new UnlockTask(path, passText.getText().toString(), ListPdfActivity.this);
                    decrypt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // Dismissal comes after the task is started, so the EditText is read while the
                // dialog is still open.
                dialog.dismiss();
            }
        });
        //button cancel
        Button cancelButton = dialog.findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //split pdf
    public ArrayList<String> splitPDF(String originFilePath) {
        // Writes each page of the source to its own file and returns the paths written, in page
        // order, then shows a success or failure dialog.
        ArrayList<String> listOutFilePath = new ArrayList<>();
        // Any exception ends the loop and shows the failed dialog. Pages already written stay on
        // disk and in the returned list.
        PdfReader reader = null;
        FileOutputStream out = null;
        try {
            reader = new PdfReader(originFilePath);
            int n = reader.getNumberOfPages();       // number of pages in your PDF
            // iText pages are numbered from 1, so the loop runs from 1 to n inclusive; a zero-page
            // file skips it.
            for (int page = 1; page <= n; page++) {
                // Each page gets its own Document, PdfCopy and output stream, so every output file
                // holds exactly one page.
                Document document = new Document();
                // Every ".pdf" in the path, in any letter case, gets the page number inserted before
                // it. For example, "/docs/report.pdf" at page 3 becomes "/docs/report3.pdf".
                String outFilePath = originFilePath.replaceAll("(?i)(\\.pdf)", page + "$1");
                // The stream is reassigned each page; the finally block can only reach the one
                // from the last iteration.
                out = new FileOutputStream(outFilePath);
                PdfCopy copy = new PdfCopy(document, out);
                document.open();
                PdfImportedPage importedPage = copy.getImportedPage(reader, page);
                copy.addPage(importedPage);
                // Closing the Document finishes the page file; the finally's closeQuietly covers a
                // stream left open when an exception comes before this line.
                document.close();
                listOutFilePath.add(outFilePath);
                // The media store is told only about files that actually exist, so new pages can
                // appear in later queries.
                if (new File(outFilePath).exists()) {
                    FileUtils.notifyFileSystemChanged(outFilePath, ListPdfActivity.this);
                }
            }
            // Without an exception, the "failed" title appears only when the source has zero
            // pages.
            if (listOutFilePath.size() > 0) {
                AlertDialog.Builder alertDialogSplit = new AlertDialog.Builder(ListPdfActivity.this)
                        .setTitle("Split file success");
                alertDialogSplit.setPositiveButton("OK", null);
                alertDialogSplit.show();
            } else {
                AlertDialog.Builder alertDialogSplit = new AlertDialog.Builder(ListPdfActivity.this)
                        .setTitle("Split file failed");
                alertDialogSplit.setPositiveButton("OK", null);
                alertDialogSplit.show();
            }

        } catch (Exception e) {
            Log.e("ListPdfActivity", "split error: " + e.getMessage(), e);
            new AlertDialog.Builder(ListPdfActivity.this)
                    .setTitle("Split file failed")
                    .setPositiveButton("OK", null)
                    .show();
        } finally {
            // closeQuietly ignores a null or already closed stream, so this works whether the loop
            // ran or not.
            IOUtils.closeQuietly(out);
            if (reader != null) {
                reader.close();
            }
        }

        return listOutFilePath;
    }


    /**
     * Entry point for other screens; the action string must match a case in onCreate for the
     * title, extension and tap handling to take effect.
     */
    public static void startListPdfActivity(String action, Context context) {
        Intent intent = new Intent(context, ListPdfActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * Keeps a JSON array of {path, type} objects under "recent" in the app-named preferences; an
     * entry for the same path is removed, then the new one is appended, so the newest is last. For
     * example, [a, b] with a inserted becomes [b, a].
     */
    public void insertRecent(String path, String fileCategory) {
        try {
            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            JSONArray jr = null;
            // The empty default means no list has been saved yet, which starts a new array instead
            // of parsing.
            String text = sharedPref.getString("recent", "");
            if (text.equals(""))
                jr = new JSONArray();
            else
                jr = new JSONArray(text);
            // Stops after the first matching path, so at most one older entry is removed per call.
            for (int i = 0; i < jr.length(); i++) {
                String p = jr.getJSONObject(i).getString("path");
                if (path.equals(p)) {
                    jr.remove(i);
                    break;
                }
            }

            JSONObject jo = new JSONObject();
            jo.put("path", path);
            jo.put("type", fileCategory);
            // Appended at the end whatever type it had before; the removed entry's type is not
            // kept.
            jr.put(jo);
            // commit writes synchronously, so the saved list is in place before the broadcast
            // below goes out.
            sharedPref.edit().putString("recent", jr.toString()).commit();
            // Any failure above, such as stored text that is not a JSON array, is caught below, so
            // no save and no broadcast happen.
            sendBroadcast(new Intent("ACTION_RELOAD_RECENT"));
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("bvh", "error json: " + ex.getMessage());
        }
    }

    /**
     * Turns each string from the iterator into "(_data LIKE '%.<value>')" joined by OR, so entries
     * act as file-name endings. For an iterator giving doc then docx, the builder holds "(_data
     * LIKE '%.doc') OR (_data LIKE '%.docx') OR ".
     */
    public static String buildDocSelection(Iterator<String> mimeTypes) {
        String result = "";

        StringBuilder selection = new StringBuilder();
        while (mimeTypes.hasNext()) {
            String mimeType = mimeTypes.next();
            // Every term is followed by " OR ", including the last one; the substring below cuts
            // that trailing part away.
            selection.append("(_data LIKE '%." + mimeType + "')" + " OR ");
        }
        // Cuts just after the last ")", removing the trailing " OR ". With no entries, lastIndexOf
        // returns -1 and the result is an empty string.
        result = selection.substring(0, selection.lastIndexOf(")") + 1);
        return result;
    }
}
