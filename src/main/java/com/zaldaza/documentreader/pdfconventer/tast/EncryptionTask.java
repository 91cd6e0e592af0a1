/*
 * Writes a password-protected copy of a PDF in the background and reports the new path in a
 * dialog. doInBackground derives the output path, stamps the source with AES-128 encryption and
 * returns that path. On failure it returns null instead, and onPostExecute turns null into an
 * error message.
 */
package com.zaldaza.documentreader.pdfconventer.tast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptionTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private ProgressDialog progressDialog;
    private String password;
    private String source;

    public EncryptionTask(String path, String password, Context context) {
        source = path;
        this.password = password;
        mContext = context;
    }

    @Override
    protected String doInBackground(Void... args) {
        // Every ".pdf" in the path is replaced, so "/docs/a.pdf" becomes "/docs/a_encrypted.pdf";
        // a path without ".pdf", such as "/docs/a.PDF", gets the suffix appended instead.
        String outputPath = source.replace(".pdf", "_encrypted.pdf");
        if (outputPath.equals(source))
            outputPath = source + "_encrypted.pdf";
        FileOutputStream outputStream = null;
        boolean done = false;
        try {
            PdfReader reader = new PdfReader(source);
            outputStream = new FileOutputStream(outputPath);
            PdfStamper stamper = new PdfStamper(reader, outputStream);
            final int permissions = PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY;
            // The same password serves as both user and owner password, and the copy still allows
            // printing and copying; getBytes uses the platform default charset.
            stamper.setEncryption(password.getBytes(), password.getBytes(), permissions,
                    PdfWriter.ENCRYPTION_AES_128);
            stamper.close();
            // done turns true only after close() has written the whole file, so the finally block
            // deletes the output after any earlier failure.
            done = true;
            reader.close();
            FileUtils.notifyFileSystemChanged(outputPath, mContext);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (DocumentException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns from the catch blocks.
            if (outputStream != null) {
                IOUtils.closeQuietly(outputStream);
                if (!done)
                    new File(outputPath).delete();
            }
        }
        return outputPath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getResources().getString(R.string.setting_password));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String outputPath) {
        super.onPostExecute(outputPath);
        progressDialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("OK", null);

        if (outputPath == null) {
            builder.setMessage(mContext.getResources().getString(R.string.error_occurred));
        } else {
            builder.setTitle("File path:");
            builder.setMessage(FileUtils.shortenDirectoryPath(outputPath));
        }

        builder.show();
    }
}
