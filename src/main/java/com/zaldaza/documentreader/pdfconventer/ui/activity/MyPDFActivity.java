package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Images to PDF: the user picks images on the device, they become the pages of one PDF (one image
 * per page, in pick order) in the app folder, which is then opened in the viewer.
 */
public class MyPDFActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 100;
    List<Uri> imageUris = new ArrayList<>();
    TextView txtImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pdf);
        txtImages = findViewById(R.id.txtImages);
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSelectImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        findViewById(R.id.btnCreatePdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUris.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select images first", Toast.LENGTH_LONG).show();
                } else {
                    createPdf();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            imageUris.clear();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    imageUris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                imageUris.add(data.getData());
            }
            txtImages.setText(imageUris.size() + " image(s) selected");
        }
    }

    private void createPdf() {
        String outputPath = Environment.getExternalStorageDirectory() + Constants.APP_FOLDER + "Images_" + System.currentTimeMillis() + ".pdf";
        new File(outputPath).getParentFile().mkdirs();
        try {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(outputPath));
            for (Uri uri : imageUris) {
                Image image;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    image = Image.getInstance(IOUtils.toByteArray(in));
                }
                // Each page takes the size of its image; the size applies from the next page on.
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
}
