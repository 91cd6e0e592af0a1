/*
 * Shows a text file in a WebView by loading a bundled HTML page and handing it the file's
 * contents, with a banner ad at the bottom and menu actions to open the file in another app or
 * share it. onCreate gets the path in one of two ways. For action "a" it comes from the "name" and
 * "path" extras, and filePath is set. Otherwise it is resolved from the intent's data URI through
 * PathUtil, and uriFile is set. openTextFile loads the page, reads the file, exposes the text
 * through the "Android" JavaScript interface and passes it to the page's showFile function. The
 * menu handlers prefer filePath and fall back to uriFile.
 */
package com.sysafen.viewer.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zaldaza.documentreader.ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.util.PathUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;

public class TextView extends WebViewBaseActivity {
    private AdsTask adsTask;
    private PathUtil pathUtil;
    private String name, path;
    /**
     * Set only when the screen was opened from a data URI, and used by the menu actions when
     * filePath is null.
     */
    private Uri uriFile = null;
    /**
     * Set only on the action "a" path, and checked first by the menu actions.
     */
    private String filePath = null;
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void openTextFile(String path) {
        File file = new File(android.net.Uri.parse(path).getPath());
        //Read text from file
        try {
            path = Uri.encode("file://" + path, "UTF-8");
        } catch (Exception e) {

        }
        // Loading is asynchronous, so the file is read on the main thread while the page starts
        // loading.
        wv.loadUrl("file:///android_asset/textviewer/index.html?file=" + path);
        StringBuilder text = new StringBuilder();
        try {
            // try-with-resources closes the reader even when reading throws.
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
            }
            String textStr = text.toString();
            // Registers the text under the JavaScript name "Android", where the page can read it
            // through getText.
            wv.addJavascriptInterface(new WebAppInterface(this, textStr), "Android");
            // Pass the file text as a quoted JS string literal so its content is never run as script
            wv.evaluateJavascript("showFile(" + JSONObject.quote(textStr) + ")", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_file_viewer, menu);
        return true;
    }

    /**
     * Takes the extension from the URL and maps it to a MIME type, e.g. "notes.txt" gives
     * "text/plain"; it returns null when there is no known mapping.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;

    }

    public void openOtherApplication(String filePath) {
        try {
            Uri uri;
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            String mimeType = getMimeType(filePath);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(uri, mimeType);
            // Grants the receiving app read access to the URI for this request.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (Exception activityNotFoundException) {
            Toast.makeText(this, "No application found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the original URI as it is; the File is built only so its extension can supply the MIME
     * type.
     */
    public void openOtherApplication(Uri uriP) {
        try {
            File file = new File(uriP.getPath());
            Uri.fromFile(file);

            String mimeType = getMimeType(file.getAbsolutePath());
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(uriP, mimeType);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (Exception activityNotFoundException) {
            Toast.makeText(this, "No application found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks that the file exists before sharing, uses the same FileProvider authority as
     * openOtherApplication from Android N on, and offers a chooser titled with the file name.
     */
    public void share(String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File result = new File(filePath);
        if (result.exists()) {
            intent.setType("application/*");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(result));
            } else {

                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", result));
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, "Send " + result.getName());
            intent.putExtra(Intent.EXTRA_TEXT, "Send " + result.getName());
            startActivity(Intent.createChooser(intent, "Send " + result.getName()));

        } else {
            Toast.makeText(this, "The path of the changed file or file has been deleted." +
                    "Please check the file ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the URI as received with no existence check, because a content URI may not map to a
     * readable local file.
     */
    public void share(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share file"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view);
        adsTask = AdsTask.getInstance(this);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Action "a" is what show() sets; any other action is treated as opening the data URI.
        if ("a".equals(intent.getAction())) {
            name = (String) intent.getSerializableExtra("name");
            path = (String) intent.getSerializableExtra("path");
            openTextFile(path);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            TextView.this.setTitle(name);
            filePath = path;
        } else {
            uriFile = uri;
            try {
                // Tries the static resolver first and falls back to a PathUtil instance; path
                // stays null if both return empty, which leads to the toast below.
                if (!TextUtils.isEmpty(PathUtil.getPath(this, uri))) {
                    path = PathUtil.getPath(this, uri);
                } else {
                    pathUtil = new PathUtil(this);
                    if (!TextUtils.isEmpty(pathUtil.getPath(uri))) {
                        path = pathUtil.getPath(uri);
                    }
                }
                if (path != null) {
                    openTextFile(path);
                } else {
                    Toast.makeText(this, "Unable to open this file", Toast.LENGTH_SHORT).show();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        if (path != null) {
            path.endsWith(".txt");
        }
        // The banner is loaded into the adView container and released in onDestroy through the
        // same AdsTask instance.
        LinearLayout adView = findViewById(R.id.adView);
        adsTask.loadBannerAdsAdmob(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adsTask.destroyBannerAds();
    }

    /**
     * Launches ReadTextActivity, not this screen, with action "a" and the "name" and "path"
     * extras; ReadTextActivity reads only "path".
     */
    public static void show(Context context, String path, String name) {
        Intent intent = new Intent(context, ReadTextActivity.class);
        Bundle bundle = new Bundle();
        intent.setAction("a");
        bundle.putSerializable("name", name);
        bundle.putSerializable("path", path);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button behaves like Back and then finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        // This branch returns nothing of its own, so after opening the file the call continues to
        // super.onOptionsItemSelected.
        if (id == R.id.menu_open_other) {
            if (filePath != null) {
                openOtherApplication(filePath);
            } else if (uriFile != null) {
                openOtherApplication(uriFile);
            }
        }
        if (id == R.id.menu_share_file) {
            if (filePath != null) {
                share(filePath);
            } else if (uriFile != null) {
                share(uriFile);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class WebAppInterface {
        private String text;

        /**
         * Instantiate the interface with the text to expose
         */
        WebAppInterface(Context c, String text) {
            this.text = text;
        }

        @JavascriptInterface
        public String getText() {
            return text;
        }
    }
}
