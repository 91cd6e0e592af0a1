/*
 * Converts a file between PDF and office or image formats through remote services, then hands the
 * download URL and a local target path to DownloadActivity. onCreate maps the "type-to-type" extra
 * to an output extension and checks the input path and the network. It then makes sure the
 * Firebase fetch has succeeded before calling startTask. Conversions to PDF go through an upload
 * request whose reply is fed to a second request through two Handlers, each created just before
 * the request that posts to it. Other conversions use one ILoveManager call observed on the main
 * thread. Failures show a toast and finish the activity, and onDestroy disposes the Rx
 * subscriptions.
 */
package com.zaldaza.documentreader.pdfconventer.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.wang.avi.AVLoadingIndicatorView;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.PdfConventerActivity;
import com.zaldaza.documentreader.pdfconventer.manager.ILoveManager;
import com.zaldaza.documentreader.pdfconventer.netword.SendGetRequest2;
import com.zaldaza.documentreader.pdfconventer.netword.SendPostRequest;
import com.zaldaza.documentreader.pdfconventer.ui.base.ViewExtestion;
import com.zaldaza.documentreader.pdfconventer.utility.Constants;
import com.zaldaza.documentreader.pdfconventer.utility.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Convert2Activity extends AppCompatActivity {

    /**
     * Target path on external storage for the converted file, written by the ILoveManager callback
     * and by the get handler just before DownloadActivity starts.
     */
    String outputPath = "";
    AVLoadingIndicatorView progressBar;
    TextView txtConverting;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    String filePath;
    String inputExtension;
    String outputExtension;
    /**
     * Both handlers are built on the main thread, so their callbacks run there and can show toasts
     * and start activities directly.
     */
    Handler postToGetIDHandler;
    Handler getLinkHandler;
    String typeToType;

    private ILoveManager loveManager;
    /**
     * Holds the Firebase and ILoveManager subscriptions so that onDestroy can dispose them
     * together.
     */
    private CompositeDisposable compositeDisposable= new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert2);
        typeToType = getIntent().getStringExtra("type-to-type");
        // The extra must be present, since a switch on a null String throws, and a value not
        // listed here leaves outputExtension null; for example "excel-to-pdf" gives "pdf" and
        // "pdf-to-image" gives "jpg".
        switch (typeToType) {
            case "pdf-to-word":
                outputExtension = "docx";
                break;
            case "word-to-pdf":
            case "image-to-pdf":
            case "excel-to-pdf":
            case "ppt-to-pdf":
                outputExtension = "pdf";
                break;
            case "pdf-to-excel":
                outputExtension = "xlsx";
                break;
            case "pdf-to-image":
                outputExtension = "jpg";
                break;
            case "pdf-to-ppt":
                outputExtension = "pptx";
        }
        progressBar = findViewById(R.id.progressBar);
        txtConverting = findViewById(R.id.txtConverting);
        filePath = getIntent().getStringExtra("fileInputPath");
        // With no input path nothing is started and the activity stays on its converting layout.
        if (filePath == null || filePath.equals("")) return;
        if (!Utility.isNetworkConnected(getApplicationContext())) {
            // The dialog's OK button returns to PdfConventerActivity with the loadPdfToolFragment
            // extra set.
            showAlertDialog(getResources().getString(R.string.no_internet));
            return;
        }
        if (Constants.checkFirebaseSuccessful()){
            startTask();
        } else {
            // subscribeOn(io) runs the fetch off the main thread and observeOn(mainThread) brings
            // the result back, so startTask and the toasts run on the UI thread; a false result
            // and an error both end the activity.
            compositeDisposable.addAll(
                    ViewExtestion.fetchFirebase(this).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(isFirebaseSuccess->{
                                if (isFirebaseSuccess){
                                    startTask();
                                }else {
                                    Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }, error->{
                                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                                finish();
                            }));
        }
    }
    private void startTask() {
        inputExtension = Utility.getExtensionFromFilePath(filePath);
        // substring(1) drops the first character of what Utility returns, so an extension given as
        // ".docx" becomes "docx".
        inputExtension = inputExtension.substring(1);
        Log.e("SANG",outputExtension);
        if (outputExtension.equals("pdf")) {
            // The handler must exist before SendPostRequest is built, because the request receives
            // the current postToGetIDHandler value as its reply target.
            initPostHandler();
            SendPostRequest fileAsync = new SendPostRequest(Convert2Activity.this, postToGetIDHandler, "file", inputExtension, outputExtension);
            // The request gets the upload URL and the local file path as its two parameters, and
            // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks rather than queue on the
            // serial default executor.
            String[] params = new String[]{Constants.urlUpload, filePath};
            fileAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // Image output uses PDF_TO_JPG, and every other PDF conversion uses PDF_TO_ALL.
            int targetType = ILoveManager.PDF_TO_ALL;
            if (typeToType.equals("pdf-to-image"))
                targetType = ILoveManager.PDF_TO_JPG;

            loveManager = ILoveManager.getShared();
            compositeDisposable.addAll(
                    loveManager.getAuth(filePath, outputExtension, targetType).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                                Log.e("ToolFragment","onWordToPdf: " + response);
                                // The image conversion is saved as a .zip: if Utility.getFileName
                                // returns "report", the target is the external storage root plus
                                // APP_FOLDER plus "report.zip", while pdf-to-word gives
                                // "report.docx".
                                if (typeToType.equals("pdf-to-image")) {
                                    outputPath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + Utility.getFileName(new File(filePath)) + ".zip";
                                }
                                else {
                                    outputPath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + Utility.getFileName(new File(filePath)) + "." + outputExtension;
                                }
                                // The response string from getAuth is passed on as the download
                                // URL.
                                Intent int2 = new Intent(this, DownloadActivity.class);
                                int2.putExtra("urlStr", response);
                                int2.putExtra("filePath", outputPath);
                                startActivity(int2);
                                // Finishing here removes this screen, so leaving DownloadActivity
                                // does not come back to it.
                                Convert2Activity.this.finish();
                            }, error->{
                                Log.e("ToolFragment","onWordToPdf error: " + error);
                                Toast.makeText(this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                finish();
                            })
            );
        }
    }
    private void initPostHandler() {
        // Handler(Callback) binds to the calling thread's looper, here the main thread, and
        // handles the message SendPostRequest sends back, reading its text from msg.obj.
        postToGetIDHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                try {
                    if (msg.obj != null) {
                        String url = msg.obj.toString();
                        // A non-PDF target expects JSON such as
                        // {"result":1,"data":{"file_id":"..."}} and passes file_id to
                        // SendGetRequest2, while a PDF target passes the whole non-empty reply on
                        // as is.
                        if (!Convert2Activity.this.outputExtension.equals("pdf")) {
                            if (!url.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(url);
                                if (jsonObject.getInt("result") == 1 && jsonObject.has("data")) {
                                    String task = jsonObject.getJSONObject("data").getString("file_id");
                                    Convert2Activity.this.initGetHandler();
                                    SendGetRequest2 getAsync = new SendGetRequest2(Convert2Activity.this, Convert2Activity.this.getLinkHandler, Convert2Activity.this.outputExtension);
                                    getAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task);
                                } else {
                                    Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                    Convert2Activity.this.finish();
                                }
                            } else {
                                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                Convert2Activity.this.finish();
                            }
                        } else if (!url.isEmpty()) {
                            Convert2Activity.this.initGetHandler();
                            SendGetRequest2 getAsync = new SendGetRequest2(Convert2Activity.this, Convert2Activity.this.getLinkHandler, Convert2Activity.this.outputExtension);
                            getAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                        } else {
                            Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                            Convert2Activity.this.finish();
                        }
                    } else {
                        Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                        Convert2Activity.this.finish();
                    }

                } catch (Exception e) {
                    Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                    Convert2Activity.this.finish();
                }
                // Returning false lets the Handler go on to its own handleMessage as well.
                return false;
            }
        });

    }

    private void initGetHandler() {
        // Handles the message SendGetRequest2 sends back, again on the main thread; for a PDF
        // target the text is parsed as HTML, and otherwise as JSON.
        getLinkHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.obj != null) {
                    try {
                        String url = msg.obj.toString();
                        String urlStr = "";
                        if (Convert2Activity.this.outputExtension.equals("pdf")) {
                            if (!url.isEmpty()) {
                                Document doc = Jsoup.parse(url);
                                // Only the first anchor with class file_link is used, and its href
                                // is appended to Constants.host2 to form the download URL.
                                Element realUrl = doc.selectFirst("a.file_link");
                                if (realUrl != null) {
                                    urlStr = Constants.host2 + (realUrl.attr("href"));
                                    if (!urlStr.isEmpty()) {
                                        // This local filePath shadows the field, so the field is
                                        // reached through Convert2Activity.this to build the
                                        // target path from the input file name.
                                        String filePath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + Utility.getFileName(new File(Convert2Activity.this.filePath)) + "." + Convert2Activity.this.outputExtension;
                                        Intent intent = new Intent(Convert2Activity.this, DownloadActivity.class);
                                        intent.putExtra("urlStr", urlStr);
                                        intent.putExtra("filePath", filePath);
                                        Convert2Activity.this.startActivity(intent);
                                        Convert2Activity.this.finish();
                                    } else {
                                        Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                        Convert2Activity.this.finish();
                                    }
                                } else {
                                    Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                    Convert2Activity.this.finish();
                                }
                            } else {
                                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                Convert2Activity.this.finish();
                            }
                        } else {
                            if (!url.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(url);
                                if (jsonObject.getInt("result") == 1 && jsonObject.has("data")) {
                                    // getString throws when task_id is absent, and the catch below
                                    // turns that into the usual failure toast.
                                    String task = jsonObject.getJSONObject("data").getString("task_id");
                                    if (task == null || task.isEmpty()) {
                                        Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                        Convert2Activity.this.finish();
                                    } else {
                                        // Same naming rule as in startTask: pdf-to-image saves a
                                        // .zip, and other types use outputExtension.
                                        if (typeToType.equals("pdf-to-image"))
                                            outputPath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + Utility.getFileName(new File(filePath)) + ".zip";
                                        else
                                            outputPath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + Utility.getFileName(new File(filePath)) + "." + outputExtension;
                                        // The download URL is Constants.urlBaseDownload followed
                                        // directly by the task id, with no separator added here.
                                        urlStr = Constants.urlBaseDownload + task;
                                        Intent intent = new Intent(Convert2Activity.this, DownloadActivity.class);
                                        intent.putExtra("urlStr", urlStr);
                                        intent.putExtra("filePath", outputPath);
                                        Convert2Activity.this.startActivity(intent);
                                        Convert2Activity.this.finish();
                                    }
                                } else {
                                    Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                    Convert2Activity.this.finish();
                                }
                            } else {
                                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                                Convert2Activity.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                        Convert2Activity.this.finish();
                    }
                } else {
                    Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                    Convert2Activity.this.finish();
                }
                return false;
            }
        });
    }

    private void showAlertDialog(final String label) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(label);
        // Not cancelable, so the dialog can only be left through OK, which also finishes this
        // activity.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                Intent jumpIntent = new Intent(Convert2Activity.this, PdfConventerActivity.class);
                jumpIntent.putExtra("loadPdfToolFragment", true);
                startActivity(jumpIntent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Left empty, so the back button does nothing and the activity closes only through its own
     * finish() calls.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps pending Firebase and ILoveManager callbacks from running against a
        // destroyed activity.
        compositeDisposable.dispose();
    }
}
