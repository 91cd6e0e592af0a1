package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.Constants;
import com.zaldaza.documentreader.pdfconventer.utility.ConstantsFix;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images to PDF: lists the images on the device (newest first); the checked ones become the pages
 * of one PDF (one image per page, in list order) in the app folder, which is then opened in the
 * viewer.
 */
public class MyPDFActivity extends AppCompatActivity {
    ListView listView;
    TextView txtImages;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pdf);
        txtImages = findViewById(R.id.txtImages);
        listView = findViewById(R.id.listView);
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_multiple_choice, cursor,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtImages.setText(listView.getCheckedItemCount() + " image(s) selected");
            }
        });
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnCreatePdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView.getCheckedItemCount() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select images first", Toast.LENGTH_LONG).show();
                } else {
                    createPdf();
                }
            }
        });
    }

    private void createPdf() {
        String outputPath = Environment.getExternalStorageDirectory() + Constants.APP_FOLDER + "Images_" + System.currentTimeMillis() + ".pdf";
        new File(outputPath).getParentFile().mkdirs();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        FileOutputStream out = null;
        try {
            Document document = new Document();
            out = new FileOutputStream(outputPath);
            PdfWriter.getInstance(document, out);
            for (int i = 0; i < checked.size(); i++) {
                if (!checked.valueAt(i)) {
                    continue;
                }
                cursor.moveToPosition(checked.keyAt(i));
                Image image = Image.getInstance(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                // Each page takes the size of its image; a new size applies from the next page on.
                document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
                if (!document.isOpen()) {
                    document.open();
                } else {
                    document.newPage();
                }
                image.setAbsolutePosition(0, 0);
                document.add(image);
            }
            document.close();
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            IOUtils.closeQuietly(out);
            new File(outputPath).delete();
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_occurred))
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        FileUtils.notifyFileSystemChanged(outputPath, this);
        ConstantsFix.insertMyPDF(this, outputPath);
        Utils.openFileViewer(this, outputPath);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cursor.close();
    }
}
