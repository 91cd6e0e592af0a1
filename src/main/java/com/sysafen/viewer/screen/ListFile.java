/*
 * Lists the documents on external storage whose names end in either of two extensions passed in
 * the launching intent, then opens the one the user taps. init reads the extensions and starts
 * loadOffice, which runs loadFile off the UI thread behind a progress dialog and then calls
 * disPlay to bind lstOffice to the ListView. The click listener picks a viewer by the path's
 * suffix and records the open in DatabaseManager. getExternalFileList builds a similar list from
 * MediaStore by MIME type. The panel methods add and remove SplitPanel fragments, counting them in
 * panelCount.
 */
package com.sysafen.viewer.screen;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldaza.documentreader.ads.AdsTask;
import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterFile;
import com.sysafen.viewer.eub_lib.EpubNavigator;
import com.sysafen.viewer.eub_lib.SplitPanel;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.model.OfficeFileMediaStore;
import com.sysafen.viewer.util.DatabaseManager;
import com.sysafen.viewer.util.EpubView;
import com.wxiwei.office.officereader.AppActivity;
import com.zaldaza.documentreader.pdfconventer.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListFile extends AppCompatActivity {
    /**
     * Keeps the recently opened paths and the extensions already seen; created in init before any
     * click can reach it.
     */
    private DatabaseManager db;

    /**
     * Filled on the background thread by loadFile, then read on the UI thread by disPlay and the
     * click listener; a list position is an index into this list.
     */
    private ArrayList<Office> lstOffice;
    private ListView listFile;

    private EpubView Epub;

    /**
     * Suffixes such as ".doc" and ".docx" taken from the intent extras; both go to loadFile as the
     * two accepted endings.
     */
    private String endWith2, endWith1;
    private String title;

    private ProgressDialog pd;
    private AdsTask adsTask;

    private AdapterFile adapter;

    private LinearLayout flAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
        adsTask = AdsTask.getInstance(this);
        String action = getIntent().getAction();
        String path = getIntent().getStringExtra("path");
        // init has to run first because it assigns listFile, which onClickItem needs; it also
        // starts the background scan.
        init();
        onClickItem();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (endWith1 != null) {
            if (endWith1.equals(".epub")) {
            }
        }
        // Banner ads are torn down on every destroy, whatever file type was listed.
        adsTask.destroyBannerAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(paramMenuItem);
            case android.R.id.home:
                // The action bar up arrow closes the list, and the switch then falls through to
                // return true so the event counts as handled.
                finish();
        }
        return true;
    }


    // Recursively collects files ending with either extension, newest first.
    private void loadFile(File listFiles, String string1, String string2) {
        try {
            // listFiles() returns null for a directory that can't be read; the resulting exception
            // goes to the outer catch, which drops the rest of that directory and skips its sort.
            for (File file : listFiles.listFiles()) {
                try {
                    // Subdirectories are searched first; a directory fails isFile, so it is never
                    // added itself.
                    if (file.isDirectory()) {
                        loadFile(file, string1, string2);
                    }
                    // Matches on the end of the absolute path: with ".doc" and ".docx",
                    // "/x/a.docx" matches the second. A null extension throws only when the first
                    // test fails, and the inner catch then skips that one entry.
                    if (file.isFile() && (file.getAbsolutePath().endsWith(string1) || file.getAbsolutePath().endsWith(string2))) {
                        lstOffice.add(new Office(file.getAbsolutePath(), file.getName(), file.lastModified() + ""));
                    }
                } catch (Exception e) {
                }
            }
            // The whole shared list is sorted again at the end of every recursive call, so the
            // top-level call's sort leaves everything in order.
            Collections.sort(lstOffice, new Comparator<Office>() {
                @Override
                public int compare(Office rsA, Office rsB) {
                    // Newest first; the times are millisecond strings compared as text, which
                    // matches numeric order when both have the same number of digits.
                    return rsB.getTime().compareTo(rsA.getTime());
                }
            });
        } catch (Exception e) {
        }
    }

    private ArrayList<OfficeFileMediaStore> getExternalFileList(Context context, String str, String str2) {
        ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] strArr = new String[]{"_id", "_display_name", "date_modified"};
        ArrayList<OfficeFileMediaStore> arrayList = new ArrayList<>();
        // ".pdf" becomes "pdf" and maps to "application/pdf"; an unknown extension gives null and
        // that whole query is skipped.
        String substring = str.replace(".", "");
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring);
        if (mimeTypeFromExtension != null) {
            Cursor query = contentResolver.query(uri, strArr, "mime_type=?", new String[]{mimeTypeFromExtension}, null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
                long j = query.getLong(query.getColumnIndex(strArr[0]));
                // Appending the row _id to the external files URI gives that file's own content
                // URI, such as ".../files/42".
                Uri parse = Uri.parse(uri.toString() + "/" + j);
                String string = query.getString(query.getColumnIndex(strArr[1]));
                // MediaStore date_modified is in seconds, kept here as a string.
                String str3 = query.getLong(query.getColumnIndex(strArr[2])) + "";
                Utils.extractFileLocationInfo(context, parse);
                arrayList.add(new OfficeFileMediaStore(parse, string, str3));
                query.moveToNext();
            }
            query.close();
        }
        // The second query takes its extension from the endWith2 field, not from the str2
        // parameter.
        str = endWith2.replace(".", "");
        mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(str);
        if (mimeTypeFromExtension != null) {
            Cursor query2 = contentResolver.query(uri, strArr, "mime_type=?", new String[]{mimeTypeFromExtension}, null);
            query2.moveToFirst();
            while (!query2.isAfterLast()) {
                long j = query2.getLong(query2.getColumnIndex(strArr[0]));
                Uri parse = Uri.parse(uri.toString() + "/" + j);
                String string = query2.getString(query2.getColumnIndex(strArr[1]));
                String str3 = query2.getLong(query2.getColumnIndex(strArr[2])) + "";
                arrayList.add(new OfficeFileMediaStore(parse, string, str3));
                query2.moveToNext();
            }
            query2.close();
        }
        return arrayList;
    }

    private void disPlay() {
        // If the scan found nothing, the toast is shown and no adapter is set, so the list stays
        // empty.
        if(lstOffice.isEmpty()){
            Toast.makeText(this, "Can't find any document in your phone", Toast.LENGTH_LONG).show();
        }else {
            adapter = new AdapterFile(ListFile.this, lstOffice, false);
            listFile.setAdapter(adapter);
        }
    }


    private void onClickItem() {
        listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter was built from lstOffice, so position maps straight to the same
                // entry here.
                String name = lstOffice.get(position).getName();
                String path = lstOffice.get(position).getPath();

                if (path.endsWith(".pdf")) {
                    adsTask.showInterstitialAds(ListFile.this);
                    Utils.openFileViewer(ListFile.this, path);

                    // Updates the recent entry if the path is already there, otherwise inserts it
                    // with its name; the pdf, epub and text branches all do this after opening.
                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }

                } else if (path.endsWith(".epub")) {
                    FolioReader folioReader = FolioReader.get();
                    // Uses the reader's saved settings if any, or default ones, and allows paging
                    // in both directions before opening the book.
                    Config config = AppUtil.getSavedConfig(getApplicationContext());
                    if (config == null) {
                        config = new Config();
                    }
                    config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                    folioReader.setConfig(config, true).openBook(path);

                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }

                } else if (path.endsWith(".html") || path.endsWith(".txt")) {
                    // HTML and plain text go to TextView.show with the path and the display name.
                    TextView.show(ListFile.this, path, name);

                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }
                } else {
                    adsTask.showInterstitialAds(ListFile.this);
                    // Any other extension opens in AppActivity either way; checkExtension only
                    // decides whether the extension gets recorded, and this branch writes no
                    // recent entry.
                    if (db.checkExtension(path)) {
                        showFileWithPath(path);

                    } else {
                        showFileWithPath(path);

                        // Stores the suffix from the last dot in the name, e.g. "report.docx"
                        // stores ".docx".
                        db.insertExtension(name.substring(name.lastIndexOf(".")));
                    }
                }
            }
        });
    }

    private void showFileWithPath(String filePath) {
        // This activity is not finished here, so Back from the viewer returns to the list.
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
    }

    private void init() {
        flAds = findViewById(R.id.fl_ads);

        // A new navigator and a zero panel count for each creation of the activity.
        navigator = new EpubNavigator(2, this);
        panelCount = 0;
        db = new DatabaseManager(this);
        listFile = findViewById(R.id.listFile);
        lstOffice = new ArrayList<>();

        Intent intent = getIntent();
        // The extras are read as Serializable and cast to String. They must be set before execute,
        // because doInBackground reads endWith1 and endWith2.
        endWith1 = (String) intent.getSerializableExtra("endWith1");
        endWith2 = (String) intent.getSerializableExtra("endWith2");
        title = (String) intent.getSerializableExtra("title");

        loadOffice load = new loadOffice();
        load.execute();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A title extra of "PDF" gives "View PDF"; a missing one gives "View null" through string
        // concatenation.
        setTitle("View " + title);

    }

    public EpubNavigator navigator;
    protected int bookSelector;
    /**
     * Counts panels added or attached minus those detached or removed; it changes next to each
     * commit and is not read back from the FragmentManager.
     */
    protected int panelCount;

    public void addPanel(SplitPanel panel) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Puts the panel into the MainLayout container under the panel's own tag; commit only
        // schedules the change, so it is applied after this returns.
        ft.add(R.id.MainLayout, panel, panel.getTag());
        ft.commit();

        panelCount++;
    }

    public void attachPanel(SplitPanel panel) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.attach(panel);
        ft.commit();

        panelCount++;
    }

    public void detachPanel(SplitPanel panel) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.detach(panel);
        ft.commit();

        panelCount--;
    }

    public void removePanelWithoutClosing(SplitPanel panel) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(panel);
        ft.commit();

        // Lowers the count like removePanel but never closes the activity.
        panelCount--;
    }

    public void removePanel(SplitPanel panel) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(panel);
        ft.commit();

        panelCount--;

        // Closes the activity once the last panel is gone: a count of 1 drops to 0 and finish
        // runs.
        if (panelCount <= 0)
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around the scan in doInBackground.
     */
    private class loadOffice extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ListFile.this);
            pd.setMessage("Please wait");
            // Back can close the dialog, but that does not stop the scan; onPostExecute still
            // fills the list.
            pd.setCancelable(true);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            // The scan starts at the root of external storage and covers every readable
            // subdirectory.
            loadFile(new File(Environment.getExternalStorageDirectory().toString()), endWith1, endWith2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Dismisses only while the activity is alive, and a failure here is ignored. The
                // field is cleared in finally either way.
                if (pd != null && pd.isShowing() && !isFinishing() && !isDestroyed()) {
                    pd.dismiss();
                }
            } catch (Exception e) {
            } finally {
                pd = null;
            }
            // Runs even when the dialog could not be dismissed, so the result is always shown or
            // reported.
            disPlay();
            super.onPostExecute(result);
        }
    }
}
