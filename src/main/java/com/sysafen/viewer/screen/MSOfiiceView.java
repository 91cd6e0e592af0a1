/*
 * Receives a document either from inside the app, through show with action "a" and path and name
 * extras, or from another app's intent carrying a data URI. init2 turns that into a file path,
 * records an in-app open as a recent entry, passes the path to AppActivity and finishes. If no
 * path comes out, the activity stays, and its menu can edit the file in another app, open it
 * elsewhere or share it; each action uses filePathShare first, then uriFile. The remaining helpers
 * work out MIME types and derive a hashed cache file name from a path.
 */
package com.sysafen.viewer.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zaldaza.documentreader.ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.office.Md5Tool;
import com.sysafen.viewer.util.Config;
import com.sysafen.viewer.util.DatabaseManager;
import com.sysafen.viewer.util.PathUtil;
import com.wxiwei.office.officereader.AppActivity;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import java.io.File;

public class MSOfiiceView extends AppCompatActivity {

    private String TAG = "FileDisplayActivity";

    /**
     * Static, so one value is shared by every instance: true after an in-app launch, false after
     * an outside one.
     */
    public static boolean isFromApp = true;
    /**
     * Set only for launches from outside the app.
     */
    private Uri uriFile = null;
    /**
     * Set only for in-app launches; the menu actions check it before uriFile.
     */
    private String filePathShare = null;
    private PathUtil pathUtil;
    private DatabaseManager db;
    private AdsTask adsTask;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_file_viewer, menu);
        return true;
    }

    public static String getMimeType(String url) {
        String type = null;
        // "/sdcard/a.docx" gives "docx" and then its MIME type; an unknown extension leads to a
        // null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void openOtherApplication(String path) {
        Uri uri;
        try {
            File file = new File(path);
            // From API 24 the file goes out as a content URI through FileProvider with authority
            // "<package>.fileprovider"; without a matching provider this throws and the catch
            // shows the toast.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(
                        MSOfiiceView.this,
                        getApplicationContext()
                                .getPackageName() + ".fileprovider", file
                );
            } else {
                uri = Uri.fromFile(file);
            }
            String mime = getMimeType(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime);
            // Lets the receiving app read the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Any failure, including no app that can view the file, shows a short message.
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    public void openOtherApplication(Uri uriPath) {
        try {
            File file = new File(uriPath.getPath());
            Uri uri = Uri.fromFile(file);
            // The MIME type comes from the URI's path, but the intent carries the original
            // uriPath; any failure here is dropped with no message.
            String mime = getMimeType(file.getAbsolutePath());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uriPath, mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void share(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File file = new File(path);

        // If the file is gone, the user sees a toast and no chooser opens.
        if (file.exists()) {
            share.setType("application/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            share.putExtra(Intent.EXTRA_SUBJECT, "Send " + file.getName());
            share.putExtra(Intent.EXTRA_TEXT, "Send " + file.getName());

            startActivity(Intent.createChooser(share, "Send " + file.getName()));
        } else {
            Toast.makeText(this, "The path of the changed file or file has been deleted.Please check the file ", Toast.LENGTH_SHORT).show();
        }
    }

    public void share(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/*");
        // The URI is forwarded unchanged, with no read grant flag.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share file"));
    }

    public static void show(Context context, String path, String name) {
        Intent myIntent = new Intent(context, MSOfiiceView.class);
        Bundle bundle = new Bundle();
        // Action "a" is the marker init2 looks for; the extras go in as Serializable to match its
        // getSerializableExtra reads.
        myIntent.setAction("a");
        bundle.putSerializable("path", path);
        bundle.putSerializable("name", name);
        myIntent.putExtras(bundle);
        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_office_view);
        adsTask = AdsTask.getInstance(this);
        LinearLayout adsView = findViewById(R.id.adView);
        // Must exist before init2, which writes the recent entry.
        db = new DatabaseManager(this);
        init2();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void init2() {
        Intent intent = getIntent();
        if ("a".equals(intent.getAction())) {
            isFromApp = true;
            String path = (String) intent.getSerializableExtra("path");
            filePathShare = path;
            String name = (String) intent.getSerializableExtra("name");
            // With an empty path nothing opens and the activity stays with its default title.
            if (!TextUtils.isEmpty(path)) {

                setFilePath(path);
                if (db.checkRecent(path)) {
                    db.updateRecent(path);
                } else {
                    db.insertData(name, path);
                }
                setTitle(name);
                showFileWithPath(path);
            }
        } else {
            isFromApp = false;
            pathUtil = new PathUtil(this);
            Uri uri = intent.getData();
            uriFile = uri;
            try {
                // Tries the static PathUtil.getPath first, then the instance method on the same
                // URI; if both are empty nothing opens, and exceptions are only printed.
                String path = PathUtil.getPath(MSOfiiceView.this, uri);
                if (!TextUtils.isEmpty(path)) {
                    showFileWithPath(path);
                } else if (!TextUtils.isEmpty(pathUtil.getPath(uri))) {
                    showFileWithPath(pathUtil.getPath(uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getFilePathAndShowFile() {
        // Skips any path containing "http", whether a web address or a local name that includes
        // those letters.
        if (!getFilePath().contains("http")) {
            Intent intent = new Intent(this, AppActivity.class);
            intent.putExtra("filePath", getFilePath());
            startActivity(intent);
            finish();
        }
    }

    private void showFileWithPath(String filePath) {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
        // Finishing here removes this activity, so Back from the viewer skips it.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "FileDisplayActivity-->onDestroy");
    }

    private String filePath;

    private String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String paramString) {
        this.filePath = paramString;
    }

    private File getCacheDir(String paramString) {
        // Gives the same directory whatever the argument.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/007/");
    }

    private File getCacheFile(String paramString) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/007/" + getFileName(paramString));
        Log.d(TAG, "Cache files = " + file.toString());
        return file;
    }

    private String getFileName(String paramString) {
        // For "report.docx" this is the hash key of the path plus ".docx"; a path with no dot ends
        // in a bare dot.
        return Md5Tool.hashKey(paramString) + "." + getFileType(paramString);
    }

    private String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Log.d(TAG, "paramString---->null");
            return "";
        }
        Log.d(TAG, "paramString:" + paramString);
        // For "/x/report.pdf" the last dot is found and "pdf" returned; a null or empty path, or
        // one with no dot, gives "".
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d(TAG, "i <= -1");
            return "";
        }
        paramString = paramString.substring(i + 1);
        Log.d(TAG, "paramString.substring(i + 1)------>" + paramString);
        return paramString;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // Hands the path or URI to the editor package when it is installed, otherwise
                // calls Utils.recommendApp; if both are null nothing opens, and the item still
                // counts as handled.
                if (Utils.isPackageInstalled("com.pdfreader.pdfviewer.pdfeditor", getPackageManager())) {
                    if (filePathShare != null) {
                        Utils.openWithPackageName(this, filePathShare, "com.pdfreader.pdfviewer.pdfeditor");
                    } else if (uriFile != null) {
                        Utils.openWithPackageName(this, uriFile, "com.pdfreader.pdfviewer.pdfeditor");
                    }
                } else {
                    Utils.recommendApp(this);
                }
                return true;

            case R.id.menu_open_other:
                if (filePathShare != null) {
                    openOtherApplication(filePathShare);
                } else if (uriFile != null) {
                    openOtherApplication(uriFile);
                }
                return true;

            case R.id.menu_share_file:
                if (filePathShare != null) {
                    share(filePathShare);
                } else if (uriFile != null) {
                    share(uriFile);
                }
                return true;

            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFile1(String path) {

        try {
            File f = new File(path);
            if (!f.exists()) {
                return;
            }

            // Keeps the dot, e.g. ".pdf"; a path with no dot throws here and the catch leaves
            // everything unrecorded.
            String ext = path.substring(path.lastIndexOf("."));

            setFilePath(path);

            // For an extension already known, only the recent entry is updated or inserted.
            if (db.checkExtension(path)) {
                if (db.checkRecent(path)) {

                    db.updateRecent(path);
                } else {

                    db.insertData(f.getName(), path);
                }

            } else {
                // A new extension is recorded only when online, together with the recent entry;
                // offline, Config.connectInternet gets the extension and nothing is written.
                if (Config.isNetworkConnected(this)) {
                    if (db.checkRecent(path)) {

                        db.updateRecent(path);
                    } else {
                        db.insertData(f.getName(), path);
                    }
                    db.insertExtension(ext);
                } else {
                    Config.connectInternet(ext, this);
                }
            }

        } catch (Exception ignored) {
        }
    }

}
