/*
 * Downloads a document from the "urlStr" intent extra into the path given by the "filePath" extra,
 * showing a horizontal progress dialog while it runs. onCreate calls createUI, which binds the
 * result views, hides them and initializes PRDownloader; only then does onCreate start the
 * request. On completion the PRDownloader callbacks reveal a result panel, keep the path in the
 * outputPath field and pass it to ConstantsFix.insertMyPDF. On error they show a failure message
 * instead. The inner AsyncTask MyDownload does the same job with a plain URLConnection copy loop
 * and returns the saved path, or null on failure.
 */
package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.ConstantsFix;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;
import com.zaldaza.documentreader.pdfconventer.utility.UtilsApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 100;
    /**
     * Stays null until a download finishes and copies its path here. The open-file button reads
     * it, but that button is only made visible after the field is set.
     */
    String outputPath;

    ImageView ic_back;
    ImageView imgDone;
    TextView txtOpenFile;
    TextView txtFilePath;
    TextView txtOutputName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);

        // createUI later gives this same view a new listener that calls finish(), replacing this
        // one; both simply end the activity.
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        // Must run before the download starts: it initializes PRDownloader and binds the views
        // that the download callbacks below update.
        createUI();

        Intent intent = getIntent();
        String urlDocument = intent.getStringExtra("urlStr");
        // This local shadows the outputPath field, which is only assigned when the download
        // completes. The extra is required, since a null value fails at the substring call below.
        String outputPath = intent.getStringExtra("filePath");
        UtilsApp.logView("URL_DOC: " + urlDocument);
        UtilsApp.logView("OUT_FILE: " + outputPath);
        String dirPath = FileUtils.getFileDirectoryPath(outputPath);
        // Takes the text after the last slash, so "/storage/Docs/a.pdf" gives "a.pdf". A path with
        // no slash gives index -1 + 1 = 0, which is the whole string.
        String fileName = outputPath.substring(outputPath.lastIndexOf("/") + 1);
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Saving File");
        progress.setMessage("This process may take some time. Please wait a second");
        // The dialog cannot be dismissed by the user; only the complete or error callback closes
        // it.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setMax(100);
        progress.setProgress(0);
        progress.show();

        PRDownloader
                .download(urlDocument, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress downloadProgress) {
                        long totalBytes = downloadProgress.totalBytes;
                        long getBytes = downloadProgress.currentBytes;

                        // Multiplies before dividing so integer division keeps precision. For 512
                        // of 2048 bytes this gives 51200 / 2048 = 25.
                        int percent = (int) (getBytes * 100 / totalBytes);
                        UtilsApp.logView("PROCESS: " + percent);
                        progress.setProgress(percent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        UtilsApp.logView("onDownloadComplete: ");
                        FileUtils.addToGalleryAndNotify(DownloadActivity.this,new File(outputPath));
                        txtOutputName.setText(FileUtils.shortenDirectoryPath(outputPath));
                        // Copies the path into the field that the open-file click handler reads.
                        DownloadActivity.this.outputPath = outputPath;
                        imgDone.setVisibility(View.VISIBLE);
                        txtOpenFile.setVisibility(View.VISIBLE);
                        txtOutputName.setVisibility(View.VISIBLE);
                        txtFilePath.setVisibility(View.VISIBLE);
                        progress.setProgress(100);
                        progress.dismiss();

                        // Records the saved path through ConstantsFix after the dialog has been
                        // closed.
                        ConstantsFix.insertMyPDF(DownloadActivity.this, outputPath);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        UtilsApp.logView("Exception: " + error.toString());
                        // Cancels every PRDownloader request before the failure is shown.
                        PRDownloader.cancelAll();
                        txtOutputName.setText("Saving file failed. Please try ago");
                        // On failure, only the message text is made visible; the done icon, open
                        // button and path label stay hidden.
                        imgDone.setVisibility(View.GONE);
                        txtOpenFile.setVisibility(View.GONE);
                        txtFilePath.setVisibility(View.GONE);
                        txtOutputName.setVisibility(View.VISIBLE);
                        progress.setProgress(100);
                        progress.dismiss();
                    }
                });
    }


    private void createUI() {
        imgDone = findViewById(R.id.imgDone);
        txtOutputName = findViewById(R.id.txtOutputName);
        txtOpenFile = findViewById(R.id.txtOpenFile);
        txtFilePath = findViewById(R.id.txtFilePath);

        txtOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths ending in ".zip" go to FileUtils.viewFile with the application context.
                // Every other file goes through openDocument, which uses this activity as the
                // context.
                if (!outputPath.endsWith(".zip")) {
                    openDocument(outputPath);
                } else {
                    FileUtils.viewFile(getApplicationContext(), outputPath);
                }
            }
        });


        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hidden until a download ends; the success and failure paths each reveal their own
        // subset.
        imgDone.setVisibility(View.GONE);
        txtOpenFile.setVisibility(View.GONE);
        txtOutputName.setVisibility(View.GONE);
        txtFilePath.setVisibility(View.GONE);

        // Runs on every onCreate, so PRDownloader is initialized before onCreate calls download().
        initDownloader();
    }

    private void initDownloader() {
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }

    private void openDocument(String outputPath) {
        Utils.openFileViewer(DownloadActivity.this, outputPath);
    }

    public void backToMain() {
        finish();
    }

    /**
     * Reports whole-number percents to the UI thread and returns the saved path, or null when any
     * step throws.
     */
    public class MyDownload extends AsyncTask<Void, Integer, String> {
        String urlDocument;
        String outputPath;
        ProgressDialog progress;

        MyDownload(String urlDocument, String outputPath) {
            this.urlDocument = urlDocument;
            this.outputPath = outputPath;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute, which runs on the UI thread before doInBackground starts.
            progress = new ProgressDialog(DownloadActivity.this);
            progress.setTitle("Saving File");
            progress.setMessage("This process may take some time. Please wait a minus");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.setProgress(0);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                UtilsApp.logView("URL_DOC: " + urlDocument);
                UtilsApp.logView("OUT_FILE: " + outputPath);
                URL urlObj = new URL(urlDocument);
                URLConnection connection = urlObj.openConnection();
                connection.connect();
                String dirPath = FileUtils.getFileDirectoryPath(outputPath);
                File fileDir = new File(dirPath);
                // Creates any missing parent directories, because FileOutputStream cannot create
                // them itself.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                // Try-with-resources closes both streams even if the copy throws. The exception
                // then reaches the outer catch, so the task returns null.
                try (FileOutputStream fileOutput = new FileOutputStream(outputPath);

                InputStream inputStream = connection.getInputStream()) {

                byte[] buffer = new byte[1024];
                int bufferLength;

                // URLConnection reports -1 when the server gives no length. The percents computed
                // below are then negative, and onProgressUpdate takes their absolute value.
                long totalSize = connection.getContentLength();
                UtilsApp.logView("SIZE_TOTAL: " + totalSize);
                long total = 0;


                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                    total = total + bufferLength;
                    UtilsApp.logView("SIZE_FILE: " + total);
                    // For example, 3072 of 10240 bytes gives 307200 / 10240 = 30.
                    publishProgress((int) ((total * 100) / totalSize));
                }
                }
                // Runs only after both streams have been closed by the try-with-resources block.
                FileUtils.addToGalleryAndNotify(DownloadActivity.this, new File(outputPath));

                return outputPath;
            } catch (Exception e) {
                // Every failure, whether in the URL, connection, directory or copy, ends here and
                // falls through to return null.
                UtilsApp.logView("Exception: " + e.toString());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            UtilsApp.logView("PROGRESS: " + values[0]);
            // Makes the negative values produced by an unknown length (-1) positive before they
            // reach the dialog.
            int percent = Math.abs(values[0]);
            progress.setProgress(percent);
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            // A null result means doInBackground caught an exception. Only the failure message is
            // shown, and the outputPath field is left unchanged.
            if (filePath == null) {
                txtOutputName.setText("Saving file failed. Please try ago");
                txtOutputName.setVisibility(View.VISIBLE);
                progress.dismiss();
                return;
            }
            txtOutputName.setText(FileUtils.shortenDirectoryPath(filePath));
            // Stores the path for the open-file button, in the same way as the PRDownloader
            // completion callback.
            DownloadActivity.this.outputPath = filePath;
            imgDone.setVisibility(View.VISIBLE);
            txtOpenFile.setVisibility(View.VISIBLE);
            txtOutputName.setVisibility(View.VISIBLE);
            progress.setProgress(100);
            progress.dismiss();
        }
    }
}
