/*
 * Merges the PDFs named in the "sourcePathList" extra, in list order, into the path given by
 * "fileOutput", and reports the result. onCreate reads both extras and starts MergeTask on the
 * thread pool. The task opens a reader per source and copies each document into a PdfCopyFields
 * writer. It gathers every source's bookmarks with shifted page numbers, writes them as the merged
 * outline and tells the file system about the new file. onPostExecute then shows a dialog that
 * cannot be cancelled; its OK button opens PdfConventerActivity. When the merge succeeded, it also
 * records the output via ConstantsFix.insertMyPDF.
 */
package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;
import com.wang.avi.AVLoadingIndicatorView;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.PdfConventerActivity;
import com.zaldaza.documentreader.pdfconventer.utility.ConstantsFix;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergingActivity extends AppCompatActivity {
    TextView txtConverting;
    AVLoadingIndicatorView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merging);
        txtConverting = findViewById(R.id.txtConverting);
        progressBar = findViewById(R.id.progressBar);
        Intent i = getIntent();
        String fileOut = i.getStringExtra("fileOutput");
        List<String> sourcePathList = (ArrayList<String>) i.getStringArrayListExtra("sourcePathList");
        MergeTask mergeTask = new MergeTask(MergingActivity.this, fileOut, sourcePathList);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        mergeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Left empty so Back has no effect; the result dialog's OK button is the way out of this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    class MergeTask extends AsyncTask<Void, Void, Boolean> {

        private String fileOutput;
        private List<String> sourcePathList;
        private Context mContext;

        MergeTask(Context mContext, String fileOutput, List<String> sourcePathList) {
            this.mContext = mContext;
            this.fileOutput = fileOutput;
            this.sourcePathList = sourcePathList;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            File dir = new File(fileOutput);
            // The mkdirs result is not checked. If the folder cannot be made, PdfCopyFields fails
            // below and the task returns false.
            dir.getParentFile().mkdirs();

            List<PdfReader> pdfReaders =new ArrayList<>();
            // A source that cannot be opened is logged and skipped, so the merge continues with
            // the remaining readable files.
            for (String file:sourcePathList) {
                try {
                    pdfReaders.add(new PdfReader(file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            PdfReader[] pdfs = new PdfReader[pdfReaders.size()];
            pdfReaders.toArray(pdfs);

            PdfCopyFields mergedDocument = null;
            // If the output stream cannot be created, mergedDocument stays null and the task
            // returns false.
            try {
                // PdfCopyFields creates the output file, replacing any existing file at that path.
                mergedDocument = new PdfCopyFields(new FileOutputStream(fileOutput));
            } catch (IOException | DocumentException e) {
                e.printStackTrace();
            }
            // Source bookmarks are gathered while pages are copied, so they can be carried into
            // the merged file.
            List<Map<String, Object>> outlines = new ArrayList<>();
            int pages = 0;
            if (mergedDocument != null) {
                mergedDocument.open();
            } else {
                // output file could not be created
                return false;
            }

            try {
                for (int i = 0; i < pdfs.length; ++i) {
                    PdfReader currentPdf = pdfs[i];
                    List<Map<String, Object>> bookmarks = SimpleBookmark.getBookmarkList(currentPdf);
                    if (bookmarks != null) {
                        // Each source's bookmarks move down by the pages merged before it.
                        SimpleBookmark.shiftPageNumbersInRange(bookmarks, pages, null);
                        outlines.addAll(bookmarks);
                    }
                    // pages is raised only after the shift, so it counts just the earlier sources;
                    // e.g. sources of 3 and 5 pages shift the second's bookmarks by 3, and its
                    // bookmark to page 2 becomes page 5.
                    pages += currentPdf.getNumberOfPages();
                    // addDocument copies every page. PdfCopyFields also carries over form fields.
                    mergedDocument.addDocument(currentPdf);
                    // Each reader is closed as soon as its pages are copied.
                    currentPdf.close();
                }
            } catch (IOException | DocumentException e) {
                e.printStackTrace();
                try {
                    mergedDocument.close();
                } catch (RuntimeException closeError) {
                    closeError.printStackTrace();
                }
                // Any copy failure closes the writer and every reader, then reports failure.
                for (PdfReader reader : pdfs) {
                    reader.close();
                }
                return false;
            }
            // The outline is set before close so it is written into the finished file.
            mergedDocument.setOutlines(outlines);
            mergedDocument.close();
            // Runs after close, so the file reported to the system is complete.
            FileUtils.notifyFileSystemChanged(fileOutput,this.mContext);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            txtConverting.setText(R.string.loading);
            progressBar.setVisibility(View.GONE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(MergingActivity.this,PdfConventerActivity.class);
                    startActivity(i);
                }
            });
            if (success) {
                builder.setTitle(mContext.getResources().getString(R.string.finish));
                builder.setMessage(mContext.getResources().getString(R.string.file_name) + " " + fileOutput);
            } else
                builder.setTitle(mContext.getResources().getString(R.string.error));
            builder.show();
            // Runs only for a finished merge.
            if (success)
                ConstantsFix.insertMyPDF(this.mContext, fileOutput);
        }
    }
}
