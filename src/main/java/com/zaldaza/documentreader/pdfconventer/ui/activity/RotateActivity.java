package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;

import org.apache.commons.io.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rotates every page of the PDF in the "fileInputPath" extra clockwise by the chosen angle and
 * saves the result as a copy beside it.
 */
public class RotateActivity extends AppCompatActivity {
    String fileInputPath;
    int angle = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        fileInputPath = getIntent().getStringExtra("fileInputPath");
        TextView txtFileName = findViewById(R.id.txtFileName);
        txtFileName.setText(fileInputPath.substring(fileInputPath.lastIndexOf("/") + 1));
        RadioGroup radioGroupAngle = findViewById(R.id.radio_group_angle);
        radioGroupAngle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_btn_180) {
                    angle = 180;
                } else if (checkedId == R.id.radio_btn_270) {
                    angle = 270;
                } else {
                    angle = 90;
                }
            }
        });
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotatePDF(fileInputPath, angle);
            }
        });
    }

    public String rotatePDF(String path, int angle) {
        String outputPath = path.substring(0, path.lastIndexOf(".")) + "_rotated.pdf";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("OK", null);
        PdfReader reader = null;
        FileOutputStream outputStream = null;
        try {
            reader = new PdfReader(path);
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                reader.getPageN(page).put(PdfName.ROTATE, new PdfNumber((reader.getPageRotation(page) + angle) % 360));
            }
            outputStream = new FileOutputStream(outputPath);
            PdfStamper stamper = new PdfStamper(reader, outputStream);
            stamper.close();
            reader.close();
            FileUtils.notifyFileSystemChanged(outputPath, this);
            builder.setTitle("File path:");
            builder.setMessage(FileUtils.shortenDirectoryPath(outputPath));
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            outputPath = null;
            builder.setMessage(getString(R.string.error_occurred));
        } finally {
            if (reader != null) {
                reader.close();
            }
            IOUtils.closeQuietly(outputStream);
        }
        builder.show();
        return outputPath;
    }
}
