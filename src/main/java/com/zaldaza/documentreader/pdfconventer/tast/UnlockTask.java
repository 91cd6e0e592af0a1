/*
 * Writes a copy of a password-protected PDF when the given password matches the file's user
 * password, and reports the new path or an error in a dialog. doInBackground opens the file and
 * falls back to the app-name password when the given one is not the owner password. It then
 * recovers the user password with computeUserPassword and compares it byte for byte with the
 * input. Only on a match is the copy stamped to disk. Otherwise, or on any read or write error,
 * null is returned and onPostExecute shows the error message.
 */
package com.zaldaza.documentreader.pdfconventer.tast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class UnlockTask extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private ProgressDialog  progressDialog;
    private String inputPassword, source;
    public UnlockTask(String path, String inputPassword, Context ctx) {
        source=path;
        this.inputPassword=inputPassword;
        mContext=ctx;

    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            PdfReader reader=new PdfReader(source,inputPassword.getBytes());
            // A file protected by an earlier version has the app's name as its owner password.
            if (!reader.isOwnerPasswordUsed()) { reader.close(); reader=new PdfReader(source,mContext.getString(R.string.app_name).getBytes()); }
            // The pdf_ext resource string is replaced by the decrypted_file string; when the path
            // does not contain it, the decrypted_file string is appended to the whole path
            // instead.
            String outputPath=(source).replace(mContext.getResources().getString(R.string.pdf_ext),mContext.getString(R.string.decrypted_file));
            if (outputPath.equals(source))
                outputPath=source+mContext.getString(R.string.decrypted_file);
            new File(outputPath);
            byte[] b=reader.computeUserPassword();
            // Both byte arrays come from strings, and the input uses the platform default charset,
            // so a match needs the same byte encoding on both sides.
            if (Arrays.equals(inputPassword.getBytes(),b)){
                FileOutputStream fos=null;
                boolean done=false;
                try {
                    fos=new FileOutputStream(outputPath);
                    PdfStamper objPdfStamper=new PdfStamper(reader,fos);
                    objPdfStamper.close();
                    done=true;
                } finally {
                    if (fos!=null) fos.close();
                    reader.close();
                    if (!done) new File(outputPath).delete();
                }
                FileUtils.notifyFileSystemChanged(outputPath,mContext);
            }
            else {
                reader.close();
                return null;
            }
            return outputPath;
        }catch (IOException|DocumentException e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getResources().getString(R.string.unlocking_file));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String outputPath) {
        super.onPostExecute(outputPath);
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("OK", null);
        if (outputPath == null){
            builder.setMessage(mContext.getResources().getString(R.string.error_occurred));
        }
        else {
            builder.setTitle("File path:");
            builder.setMessage(FileUtils.shortenDirectoryPath(outputPath));
        }
        builder.show();
    }
}
