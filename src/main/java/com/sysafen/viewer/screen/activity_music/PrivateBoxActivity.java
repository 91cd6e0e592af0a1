/*
 * Runs a passcode-locked screen that moves picked images, videos and audio files into the app's
 * private files directory and then deletes the originals. On create it opens the song database and
 * the passcode preferences, builds the tabbed pager, and starts and binds the music service; the
 * passcode pad either sets a new six-digit code or checks the saved one before the add button
 * appears. The add button opens a picker for the selected tab. Its result paths either go straight
 * to a copy task or, when a path lies outside the public external storage directory, wait in
 * mArrRealPath until the user grants access to a storage volume tree. Each AsyncTask copies files
 * in 1024-byte chunks while updating the shared progress dialog, removes each source through the
 * file system or the granted document tree, and broadcasts an update action when it ends. When
 * another app's activity is on top at onStop, the screen finishes.
 */
package com.sysafen.viewer.screen.activity_music;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.config_ads.AdsTask;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.hanks.passcodeview.PasscodeView;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.ViewPagerPrivateAdapter;
import com.sysafen.viewer.callback.CallBackPauseAudio;
import com.sysafen.viewer.constans.Const;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.service_music.MyService;
import com.sysafen.viewer.util.util_music.NewFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the back and add buttons, and as the CallBackPauseAudio
 * target that pauses the bound service's player.
 */
public class PrivateBoxActivity extends AppCompatActivity implements View.OnClickListener, CallBackPauseAudio {
    /**
     * Request codes for the three picker results. onClick passes the literal values 100, 200 and
     * 300, so these constants must keep those values for onActivityResult to match them.
     */
    public static final int PICK_IMAGE_CODE = 100;
    public static final int PICK_VIDEO_CODE = 200;
    public static final int PICK_AUDIO_CODE = 300;
    /**
     * Container whose child views each hold one entered digit as an Integer tag.
     * getPasscodeFromView reads those tags, and removeAllViews clears the entry after a wrong
     * code.
     */
    private ViewGroup layout_psd;
    private ImageView imgOk;
    private ImageView imgPassword;
    private TextView tvInPutTip;
    private TabLayout tabPrivate;
    private ViewPager vpPrivate;
    private FloatingActionButton fabAdd;
    /**
     * True until a passcode has been saved. initData reads it from the "first" preference, so
     * initData must run before initView uses it to choose between the set-up path and the check
     * path.
     */
    private boolean checkFirst = true;
    private PasscodeView pcvPass;
    /**
     * Saved passcode, loaded only on the check path of initView. On the set-up path it stays null,
     * and no entry equals null.
     */
    private String passSaved;
    private String passInput = "";
    private SharedPreferences preferences;
    /**
     * A single editor reused for every write. Each write is followed by commit, which saves
     * synchronously before the next step runs.
     */
    private SharedPreferences.Editor editor;
    private Database database;
    /**
     * Favourite songs as read in initData. The audio tasks remove a hidden song from this list and
     * from the LoveSong table together, so the two stay in step.
     */
    private List<Song> arrLoveSong = new ArrayList<>();
    /**
     * Recently played songs. getAllRecently fills this same list object in place, so this field
     * and that method's return value are one list.
     */
    private List<Song> arrRecetly = new ArrayList<>();
    private ImageView imgBack;
    /**
     * Progress dialog shared by every copy task. Each task creates a new one in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private ProgressDialog pDialog;
    String pathVideo = "";
    /**
     * Request code for the tree grant that comes before an image copy. The image branch passes the
     * literal 700, which must stay equal to this value.
     */
    private static final int DELETE_IMAGE_CODE = 700;
    /**
     * Null until onServiceConnected runs. The queue checks in onActivityResult and in the audio
     * tasks test for null, while pauseAudio and the song list refresh in MoveHideAudio_kitkat call
     * it directly and so need the bind to be complete.
     */
    private MyService myService;
    /**
     * Picked paths held while the tree-grant screen is open. Once the grant returns, the DELETE_
     * branches of onActivityResult pass this list to the matching copy task.
     */
    private List<String> mArrRealPath = new ArrayList<>();
    /**
     * Request codes for the tree grants that come before video and audio copies. Their results
     * land in the matching DELETE_ branches.
     */
    private int DELETE_VIDEO_CODE = 1000;
    private int DELETE_AUDIO_CODE = 1100;
    /**
     * Root of the document tree the user granted. The list tasks reset their walking cursor to it
     * after each deletion done through the tree.
     */
    DocumentFile pickedDir;
    private AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_box);
        adsTask = AdsTask.getInstance(this);
        // initData must come first, because initView reads checkFirst, the preferences and the
        // database that initData sets up.
        initData();
        initView();
        // The service is started and bound last. myService stays null until the connection
        // callback fires.
        startMyService();
    }

    /**
     * The service is both started and bound. A started service keeps running until it is stopped,
     * so it does not depend on this activity's binding.
     */
    private void startMyService() {
        startService(new Intent(this, MyService.class));
        startBoundService();
    }

    private void startBoundService() {
        // BIND_AUTO_CREATE creates the service if the start request has not already done so. The
        // binder arrives later, asynchronously, through connection.
        bindService(new Intent(this, MyService.class), connection, BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs MyService's onBind to hand back a MyService.LocalBinder. getService
            // then gives direct access to the service's media manager.
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            myService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void initData() {
        // Opens version 1 of Data.db. Both song tables share the column order path, name_song,
        // singer, image, and the readers below index the columns by that position.
        database = new Database(PrivateBoxActivity.this, "Data.db", null, 1);
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        database.queryData("CREATE TABLE IF NOT EXISTS Recently(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        arrLoveSong = getListLoveSong();

        // Private preferences file that holds the "first" flag and the "MyPass" code. A missing
        // "first" key defaults to true, meaning no passcode has been set yet.
        preferences = getSharedPreferences("Passcode", MODE_PRIVATE);
        editor = preferences.edit();
        checkFirst = preferences.getBoolean("first", true);
    }

    /**
     * Builds one Song for each LoveSong row, in cursor order, and sets only its path, name and
     * singer; the image column is not read. For an empty table moveToFirst fails and isAfterLast
     * is already true, so the method returns an empty list.
     */
    private List<Song> getListLoveSong() {

        List<Song> listLoveSong = new ArrayList<>();
        listLoveSong.clear();
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Song song = new Song();

            String path = cursor.getString(0);
            // Apostrophes are stored as the entity &#39; and turned back into ' here. Columns are
            // read by index, so they must keep the table order path, name_song, singer, image.
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            song.setPath(path);

            String name = cursor.getString(1);
            if (name.contains("&#39;")) {
                name = name.replace("&#39;", "'");
            }
            song.setNameSong(name);

            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            song.setSinger(singer);

            listLoveSong.add(song);
            cursor.moveToNext();
        }
        return listLoveSong;
    }

    /**
     * Looks up and wires the views. The passcode pad, not this method, decides when the add button
     * becomes visible.
     */
    private void initView() {
        imgPassword = findViewById(R.id.img_menu_password);
        tvInPutTip = findViewById(R.id.tv_input_tip);
        layout_psd = findViewById(R.id.layout_psd);
        tabPrivate = findViewById(R.id.tab_private);
        vpPrivate = findViewById(R.id.vp_private);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        fabAdd = findViewById(R.id.fab_add);
        fabAdd.setOnClickListener(this);

        pcvPass = findViewById(R.id.pcv_pass);
        // The pad's OK button, found inside the PasscodeView. Both the check path and the popup
        // menu replace its click handler.
        imgOk = pcvPass.findViewById(R.id.numberOK);
        // On first run the pad uses its own set-up mode, and this listener stores the result.
        // Otherwise the OK button compares the typed digits with the saved code.
        if (checkFirst) {
            pcvPass.setPasscodeLength(6)
                    .setListener(new PasscodeView.PasscodeViewListener() {
                        @Override
                        public void onFail() {

                            // A failed set-up shows a toast and clears the typed digits, so entry
                            // starts over.
                            Toast.makeText(PrivateBoxActivity.this, getString(R.string.Password_incorrect), Toast.LENGTH_SHORT).show();
                            layout_psd.removeAllViews();
                        }

                        @Override
                        public void onSuccess(String number) {
                            // Clears the first-run flag and stores the pad's own passcode under
                            // MyPass, so the next launch takes the check path. commit writes
                            // synchronously before the pad is hidden.
                            editor.putBoolean("first", false);
                            editor.putString("MyPass", pcvPass.getLocalPasscode());
                            editor.commit();
                            pcvPass.setVisibility(View.GONE);
                            fabAdd.setVisibility(View.VISIBLE);
                        }
                    });

        } else {

            layout_psd = findViewById(R.id.layout_psd);
            passSaved = preferences.getString("MyPass", "");
            // Same six-digit length as the set-up path, so a saved code and a new entry have the
            // same size.
            pcvPass.setPasscodeLength(6);
            // The OK button only compares the entry with the saved code. The digit count is not
            // checked here, so a short entry is compared exactly as typed.
            imgOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePasscodeWhenTruePass();
                }
            });

        }
        // The menu offers re-entry of the passcode or a change of passcode. Both options first
        // clear the typed digits and then give OK a new handler.
        imgPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getBaseContext(), imgPassword);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_login, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {

                            case R.id.menu_login:
                                // Login resets the entry and points OK back at the normal check.
                                layout_psd.removeAllViews();
                                tvInPutTip.setText(getString(R.string.Enter_A_Passcode_Of_6_Digits));
                                imgOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        removePasscodeWhenTruePass();
                                    }
                                });
                                break;
                            // Change passcode first asks for the old code. On a match it sets
                            // "first" back to true and restarts this activity, so initData reads
                            // the flag again and the pad opens in set-up mode to take the new
                            // code.
                            case R.id.menu_change_pass:
                                layout_psd.removeAllViews();
                                tvInPutTip.setText(getString(R.string.Enter_your_old_passworld));
                                imgOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        passInput = getPasscodeFromView();
                                        if (passInput.equals(passSaved)) {
                                            layout_psd.removeAllViews();
                                            editor.putBoolean("first", true);
                                            editor.commit();
                                            Intent intent = new Intent(PrivateBoxActivity.this, PrivateBoxActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Toast.makeText(PrivateBoxActivity.this, getString(R.string.Wrong_password), Toast.LENGTH_SHORT).show();
                                            layout_psd.removeAllViews();
                                        }
                                    }
                                });
                                break;
                        }
                        // Returning false reports the item as not consumed. The switch above has
                        // already acted on it.
                        return false;
                    }
                });
                popup.show();
            }

        });
        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // rebuild those tabs.
        vpPrivate.setOffscreenPageLimit(3);
        vpPrivate.setAdapter(new ViewPagerPrivateAdapter(getSupportFragmentManager(), PrivateBoxActivity.this));
        // The tab position follows the pager, and onClick uses that position to choose the picker
        // type.
        tabPrivate.setupWithViewPager(vpPrivate);
        // Loaded once the database exists. The audio tasks use this list to find and drop hidden
        // songs from the Recently table.
        arrRecetly = getAllRecently();

    }

    /**
     * Compares the digits in layout_psd with the saved code. On a match the pad runs its OK
     * animation and hides, and the add button appears. On a mismatch a toast is shown, the digits
     * are cleared and the pad stays up.
     */
    public void removePasscodeWhenTruePass() {
        passInput = getPasscodeFromView();
        if (passInput.equals(passSaved)) {
            pcvPass.runOkAnimation();
            pcvPass.setVisibility(View.GONE);
            fabAdd.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(PrivateBoxActivity.this, getString(R.string.Wrong_password), Toast.LENGTH_SHORT).show();
            layout_psd.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        // When the top task's activity belongs to another app, this activity finishes, so coming
        // back opens a new instance that asks for the passcode again. Moving to another screen of
        // this app keeps it open.
        if (isApplicationSentToBackground(getBaseContext())) {
            finish();

        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.fab_add:
                // Tab 0 picks images and tab 1 picks videos. Any other position picks audio,
                // including -1, which TabLayout returns when no tab is selected.
                int index = tabPrivate.getSelectedTabPosition();
                if (index == 0) {
                    Intent intent = new Intent(PrivateBoxActivity.this, PickItemHideActivity.class);
                    // The request code decides which branch of onActivityResult handles the
                    // result. That branch expects the chosen paths under the "arr_path" extra.
                    intent.putExtra("pick", "IMAGE");
                    startActivityForResult(intent, 100);
                } else if (index == 1) {
                    Intent intent = new Intent(PrivateBoxActivity.this, PickItemHideActivity.class);
                    intent.putExtra("pick", "VIDEO");
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(PrivateBoxActivity.this, PickItemHideActivity.class);
                    intent.putExtra("pick", "AUDIO");
                    startActivityForResult(intent, 300);
                }
                break;
        }
    }

    /**
     * Handles two rounds. A pick result either starts a copy at once or asks for a tree grant
     * first; the grant result then starts the copy with the saved list and the granted tree.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_CODE) {
                if (data != null) {
                    // a path outside the primary storage needs a tree permission first
                    boolean needPermission = false;
                    List<String> mArrPath = data.getStringArrayListExtra("arr_path");
                    // Stops at the first path that lies outside public storage. One grant is
                    // requested for the whole batch, for that path's volume.
                    for (int i = 0; i < mArrPath.size(); i++) {
                        if (!mArrPath.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                            // clear empties the previous list object before the field is pointed
                            // at the new one, so the list just picked stays intact.
                            mArrRealPath.clear();
                            mArrRealPath = mArrPath;
                            // 700 equals DELETE_IMAGE_CODE, so the grant result lands in that
                            // branch and starts the image copy there.
                            takeCardUriPermission(mArrRealPath.get(i), 700);
                            needPermission = true;
                            break;
                        }
                    }
                    try {
                        // Without a pending grant the copy starts now with no document tree. That
                        // works because every path then lies in public storage, and those sources
                        // are deleted through the file system.
                        if (!needPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new MoveHideFile_kitkat(null).execute(mArrPath);
                        }
                    } catch (Exception e) {
                        // This toast covers only exceptions thrown while starting the task.
                        // Failures during the copy itself are caught and logged inside
                        // doInBackground.
                        Toast.makeText(getBaseContext(), getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (requestCode == PICK_VIDEO_CODE) {
                if (data != null) {
                    boolean needPermission = false;
                    List<String> mArrPath = data.getStringArrayListExtra("arr_path");
                    for (int i = 0; i < mArrPath.size(); i++) {
                        if (!mArrPath.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                            mArrRealPath.clear();
                            mArrRealPath = mArrPath;
                            // The grant result comes back with DELETE_VIDEO_CODE and starts
                            // MoveHideVideo_kitkat with the granted tree.
                            takeCardUriPermission(mArrRealPath.get(i), DELETE_VIDEO_CODE);
                            needPermission = true;
                            break;
                        }
                    }
                    try {
                        if (!needPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new MoveHideVideo_kitkat(null).execute(mArrPath);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (requestCode == PICK_AUDIO_CODE) {
                if (data != null) {
                    boolean needPermission = false;
                    List<String> mArrPath = data.getStringArrayListExtra("arr_path");
                    for (int i = 0; i < mArrPath.size(); i++) {
                        // The song at the service's current position cannot be hidden, so it is
                        // dropped from the picked list before any copy. Before the bind completes
                        // (myService null), or with an empty queue, there is no such song.
                        if (myService != null && !myService.getMediaManager().getArrSong().isEmpty() && mArrPath.get(i).equals(((Song) myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision())).getPath())) {
                            Toast.makeText(this, getString(R.string.The_currently_playing_song_cannot_be_hidden), Toast.LENGTH_LONG).show();
                            mArrPath.remove(i);
                        }
                    }
                    // Runs after the playing song has been dropped, so both the permission check
                    // and the copy see only the songs that remain.
                    for (int i = 0; i < mArrPath.size(); i++) {
                        if (!mArrPath.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                            mArrRealPath.clear();
                            mArrRealPath = mArrPath;
                            // The grant for the audio batch comes back with DELETE_AUDIO_CODE.
                            takeCardUriPermission(mArrRealPath.get(i), DELETE_AUDIO_CODE);
                            needPermission = true;
                            break;
                        }
                    }
                    try {
                        if (!needPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new MoveHideAudio_kitkat(null).execute(mArrPath);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                    }


                }
            } else if (requestCode == DELETE_IMAGE_CODE) {

                // The tree Uri chosen on the grant screen. DocumentFile.fromTreeUri wraps its
                // root, and the tasks walk down from that root by file name.
                Uri treeUri = data.getData();
                Log.e("uri", "uri:" + treeUri);
                pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                // Read and write grant bits. Taking them as persistable keeps access to the tree
                // after the app restarts.
                int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                grantUriPermission(getPackageName(), treeUri, takeFlags);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Starts the copy with the list saved before the grant screen opened, plus
                        // the granted tree used to delete sources outside public storage.
                        new MoveHideFile_kitkat(pickedDir).execute(mArrRealPath);
                    } else {
                        new MoveHideVideoFile().execute(pathVideo);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == DELETE_VIDEO_CODE) {

                Uri treeUri = data.getData();

                Log.e("uri", "uri:" + treeUri);

                pickedDir = DocumentFile.fromTreeUri(this, treeUri);


                int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                grantUriPermission(getPackageName(), treeUri, takeFlags);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Same as the image branch, with the video task and the same saved list.
                        new MoveHideVideo_kitkat(pickedDir).execute(mArrRealPath);
                    } else {
                        new MoveHideVideoFile().execute(pathVideo);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == DELETE_AUDIO_CODE) {

                Uri treeUri = data.getData();
                Log.e("uri", "uri:" + treeUri);
                pickedDir = DocumentFile.fromTreeUri(this, treeUri);

                int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                grantUriPermission(getPackageName(), treeUri, takeFlags);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The audio branch has no fallback for versions before KitKat, so below
                        // KitKat nothing starts after the grant.
                        new MoveHideAudio_kitkat(pickedDir).execute(mArrRealPath);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Copies each image path into the private image folder, then deletes the source: directly when
     * it lies in public storage, or through the document tree passed in. The whole list is passed
     * as the task's single argument.
     */
    private class MoveHideFile_kitkat extends AsyncTask<List, String, String> {
        /**
         * Walking cursor into the granted tree. It is null when every path lies in public storage,
         * the one case in which the tree branch is not reached.
         */
        DocumentFile documentFile;

        public MoveHideFile_kitkat(DocumentFile documentFile) {
            this.documentFile = documentFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the copy. The dialog has a horizontal 0 to 100 bar,
            // cannot be cancelled, and is stored in the shared pDialog field.
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.Hide_file));
            pDialog.setMessage(getString(R.string.Hiding_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(List... path) {

            FileInputStream in;
            FileOutputStream out;
            // size counts the files not yet processed and drops by one after each file, so the
            // progress value is divided by a shrinking number.
            int size = path[0].size();
            for (int i = 0; i < path[0].size(); i++) {
                // If the source cannot be opened, in stays null. The read below then throws, the
                // general catch logs it with copied still false, and the source is kept.
                try {
                    in = new FileInputStream(new File((String) path[0].get(i)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    in = null;
                }
                // The destination is the app's internal files directory plus the root and image
                // folder names from string resources. It ends with a separator so the file name
                // can be appended directly.
                String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_image) + File.separator;
                String filename = (String) path[0].get(i);
                if (filename != null) {
                    // Keeps the text after the last slash. A path with no slash gives lastIndexOf
                    // -1, so the whole string becomes the name.
                    filename = filename.substring(filename.lastIndexOf("/") + 1);
                }
                // Source size in bytes, used as the base of the percentage. An empty file never
                // enters the read loop, so a zero length never reaches the division.
                long length = new File((String) path[0].get(i)).length();
                // Records that the copy finished, so the catch blocks know whether the source
                // still needs deleting.
                boolean copied = false;
                try {
                    if (filename != null) {
                        File outFile = new File(outputPath);
                        if (!outFile.exists()) {
                            outFile.mkdirs();
                        }
                        // An existing file of the same name is never overwritten. The IOException
                        // goes to the general catch with copied false, so that source stays where
                        // it was.
                        if (new File(outputPath + filename).exists())
                            throw new IOException("Target already exists: " + outputPath + filename);
                        out = new FileOutputStream(outputPath + filename);
                        byte[] buffer = new byte[1024];
                        int read;
                        long total = 0;
                        while ((read = in.read(buffer)) != -1) {
                            total += read;
                            // Progress is this file's percentage divided by the files left. With
                            // three files, halfway through the first gives 50 / 3 = 16, the end of
                            // the second gives 100 / 2 = 50, and the last file climbs to 100.
                            publishProgress("" + (int) ((total * 100) / length) / size);
                            out.write(buffer, 0, read);
                        }
                        if (in != null) {
                            in.close();
                        }
                        out.flush();
                        out.close();
                        copied = true;
                        // A source in public storage is removed through NewFileUtils, then its
                        // media store entry through Const, then by File.delete, in that order.
                        if (((String) path[0].get(i)).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                            NewFileUtils.deleteFile(getApplicationContext(), Uri.parse((String) path[0].get(i)));
                            Const.deleteFileFromMediaStore(getContentResolver(), new File((String) path[0].get(i)));
                            new File((String) path[0].get(i)).delete();
                        } else {
                            // walk the picked tree down to the source file and delete it there
                            String[] pathSplit = ((String) path[0].get(i)).split(File.separator);
                            // With /storage/ABCD-1234/Pictures/a.jpg, the split gives an empty
                            // first item, then storage, ABCD-1234, Pictures and a.jpg. Removing
                            // /storage leaves /ABCD-1234/Pictures/a.jpg.
                            String pathTemp = ((String) path[0].get(i)).replace(File.separator + pathSplit[1], "");

                            // Removing /ABCD-1234/ leaves Pictures/a.jpg, the path relative to the
                            // volume root that the grant covers.
                            String pathDelete = pathTemp.replace(File.separator + pathSplit[2] + File.separator, "");

                            // Each name is looked up in turn, starting from the tree root and
                            // ending at the document for the source file.
                            String[] paths = pathDelete.split(File.separator);
                            for (int j = 0; j < paths.length; j++) {
                                documentFile = documentFile.findFile(paths[j]);
                            }
                            documentFile.delete();
                            // After the delete, the cursor goes back to the granted root for the
                            // next path. It moves only on this branch.
                            documentFile = pickedDir;

                        }
                    }
                }  catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage() + "");
                    // A failure after the copy has finished still tries to remove the source.
                    // deleteOnExit only queues the file, which is deleted when the VM exits.
                    if (copied) {
                        NewFileUtils.deleteFile(getApplicationContext(), Uri.parse((String) path[0].get(i)));
                        Const.deleteFileFromMediaStore(getContentResolver(), new File((String) path[0].get(i)));
                        new File((String) path[0].get(i)).deleteOnExit();
                    }

                } catch (Exception e) {
                    Log.e("tag", e.getMessage() + "");
                    if (copied) {
                        NewFileUtils.deleteFile(getApplicationContext(), Uri.parse((String) path[0].get(i)));
                        Const.deleteFileFromMediaStore(getContentResolver(), new File((String) path[0].get(i)));
                        new File((String) path[0].get(i)).deleteOnExit();
                    }
                }
                size = size - 1;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the string from publishProgress, parsed back to an int
            // for the bar.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent();
            // ACTION_UPDATE_PRIVATE is sent once, after every path has been tried, including
            // failed ones. The dialog is then closed.
            intent.setAction("ACTION_UPDATE_PRIVATE");
            sendBroadcast(intent);
            pDialog.dismiss();

        }
    }

    /**
     * Single-path image variant. It copies one file and shows that file's own percentage. It
     * removes the source only when NewFileUtils reports success, then clears the media store entry
     * and asks DocumentsContract to delete a Uri parsed from the plain path.
     */
    private class MoveHideFile extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.Hide_file));
            pDialog.setMessage(getString(R.string.Hiding_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... path) {
            String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_image) + File.separator;
            String filename = path[0].substring(path[0].lastIndexOf("/") + 1);
            long length = new File(path[0]).length();
            // filename and pathStr split the path at its last slash, so joining them rebuilds the
            // original path.
            String pathStr = path[0].substring(0, path[0].lastIndexOf("/") + 1);
            InputStream in;
            OutputStream out;
            try {
                File outFile = new File(outputPath);
                if (!outFile.exists()) {
                    outFile.mkdirs();
                }
                // Same no-overwrite rule as the list variant; here the exception is only logged.
                if (new File(outputPath + filename).exists())
                    throw new IOException("Target already exists: " + outputPath + filename);
                in = new FileInputStream(pathStr + filename);
                out = new FileOutputStream(outputPath + filename);
                byte[] buffer = new byte[1024];
                int read;
                long total = 0;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    // The percentage is not divided, since there is one file. With a length of
                    // 4096, two 1024-byte chunks make total 2048, which gives 50.
                    publishProgress("" + (int) ((total * 100) / length));
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();
                in.close();
                if (NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(pathStr + filename)))) {
                    Const.deleteFileFromMediaStore(getContentResolver(), new File(pathStr + filename));
                    DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(pathStr + filename));
                }
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_PRIVATE");
            sendBroadcast(intent);
            pDialog.dismiss();
        }
    }

    /**
     * Video version of the list copy. It uses the same destination rule with the video folder and
     * the same tree walk for sources outside public storage, and it broadcasts after every copied
     * file as well as once at the end.
     */
    private class MoveHideVideo_kitkat extends AsyncTask<List, String, String> {
        private DocumentFile documentFile;

        public MoveHideVideo_kitkat(DocumentFile documentFile) {
            this.documentFile = documentFile;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.Hide_file));
            pDialog.setMessage(getString(R.string.Hiding_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(List... path) {
            InputStream in;
            OutputStream out;
            int size = path[0].size();
            for (int i = 0; i < path[0].size(); i++) {
                String pathStr1 = (String) path[0].get(i);
                String pathStr2 = "" + (String) path[0].get(i);
                String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_video) + File.separator;
                Log.d("out", outputPath);
                String filename = pathStr2.substring(pathStr2.lastIndexOf("/") + 1);
                Log.d("input", filename);
                // The folder part keeps its trailing slash, so pathStr + filename reproduces the
                // source path.
                String pathStr = pathStr2.substring(0, pathStr2.lastIndexOf("/") + 1);
                long total = 0;
                try {
                    File outFile = new File(outputPath);
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                    // The source size feeds the percentage. An empty file never enters the loop,
                    // so the division by length is not reached.
                    long length = new File(pathStr1).length();
                    if (new File(outputPath + filename).exists())
                        throw new IOException("Target already exists: " + outputPath + filename);
                    in = new FileInputStream(pathStr + filename);
                    out = new FileOutputStream(outputPath + filename);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        total += read;
                        // Same shrinking divisor as the image task. With two videos, the first
                        // tops out at 100 / 2 = 50 and the second at 100.
                        publishProgress("" + (int) ((total * 100) / length) / size);
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    // For sources in public storage: the media store entry goes first, then
                    // NewFileUtils, then a direct delete only if the file still exists.
                    if (pathStr1.contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(pathStr1));
                        NewFileUtils.deleteFile(getBaseContext(), Uri.parse(pathStr1));
                        if (new File(pathStr1).exists()) {
                            new File(pathStr1).delete();
                        }
                    } else {
                        // walk the picked tree down to the source file and delete it there
                        String[] pathSplit = pathStr1.split(File.separator);
                        // Same tree walk as the image task: drop the first two path segments, then
                        // look up each remaining name from the granted root.
                        String pathTemp = (pathStr1).replace(File.separator + pathSplit[1], "");

                        String pathDelete = pathTemp.replace(File.separator + pathSplit[2] + File.separator, "");

                        String[] paths = pathDelete.split(File.separator);
                        for (int j = 0; j < paths.length; j++) {
                            documentFile = documentFile.findFile(paths[j]);
                        }
                        documentFile.delete();
                        documentFile = pickedDir;

                    }
                    // ACTION_UPDATE_VIDEO is sent from the worker after each file that was both
                    // copied and deleted. A file that fails anywhere before this point sends
                    // nothing.
                    Intent intent = new Intent();
                    intent.setAction("ACTION_UPDATE_VIDEO");
                    sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    // Failures are only logged. There is no copied flag here, so deleting a source
                    // is not tried again.
                    Log.e("tag", e.getMessage());
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }
                size = size - 1;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent();
            // A single ACTION_UPDATE_VIDEO_PRIVATE is sent after the whole list.
            intent.setAction("ACTION_UPDATE_VIDEO_PRIVATE");
            sendBroadcast(intent);
            pDialog.dismiss();
        }
    }

    /**
     * Single-path video variant of MoveHideFile. It writes to the video folder and ends with
     * ACTION_UPDATE_VIDEO_PRIVATE.
     */
    private class MoveHideVideoFile extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.Hide_file));
            pDialog.setMessage(getString(R.string.Hiding_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... path) {
            String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_video) + File.separator;
            String filename = path[0].substring(path[0].lastIndexOf("/") + 1);
            long length = new File(path[0]).length();
            String pathStr = path[0].substring(0, path[0].lastIndexOf("/") + 1);
            InputStream in;
            OutputStream out;
            long total = 0;
            try {
                File outFile = new File(outputPath);
                if (!outFile.exists()) {
                    outFile.mkdirs();
                }
                if (new File(outputPath + filename).exists())
                    throw new IOException("Target already exists: " + outputPath + filename);
                in = new FileInputStream(pathStr + filename);
                out = new FileOutputStream(outputPath + filename);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    publishProgress("" + (int) ((total * 100) / length));
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();
                in.close();
                // The media store and document deletions run only after NewFileUtils reports
                // success.
                if (NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(pathStr + filename)))) {
                    Const.deleteFileFromMediaStore(getContentResolver(), new File(pathStr + filename));
                    DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(pathStr + filename));

                }
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_VIDEO_PRIVATE");
            sendBroadcast(intent);
            pDialog.dismiss();
        }
    }

    /**
     * Audio list copy. For each song it first removes the song from favourites, recents and the
     * service queue, then copies it into the audio folder, deletes the source, and reloads the
     * service's full song list.
     */
    private class MoveHideAudio_kitkat extends AsyncTask<List, String, String> {
        DocumentFile documentFile;

        public MoveHideAudio_kitkat(DocumentFile documentFile) {
            this.documentFile = documentFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.Hide_file));
            pDialog.setMessage(getString(R.string.Hiding_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(List... path) {
            FileInputStream in;
            FileOutputStream out;
            int size = path[0].size();
            for (int i = 0; i < path[0].size(); i++) {
                // Removes the first favourite with this path from both the table and the list,
                // then stops looking.
                for (int j = 0; j < arrLoveSong.size(); j++) {
                    if (((String) path[0].get(i)).equals(arrLoveSong.get(j).getPath())) {
                        database.deleteSong(arrLoveSong.get(j));
                        arrLoveSong.remove(j);
                        break;
                    }
                }
                // Recents are scanned to the end, deleting each row and list entry that has this
                // path.
                for (int j = 0; j < arrRecetly.size(); j++) {
                    if (arrRecetly.get(j).getPath().equals(path[0].get(i))) {
                        database.deleteSongFromRecently(arrRecetly.get(j));
                        arrRecetly.remove(j);
                    }
                }
                // Because of the null check, the queue step is skipped if the bind has not
                // completed yet.
                for (int j = 0; myService != null && j < myService.getMediaManager().getArrSong().size(); j++) {
                    if (((String) path[0].get(i)).equals(myService.getMediaManager().getArrSong().get(j).getPath())) {
                        // Removing a song after the current position leaves the index valid.
                        // Removing one at or before it first moves the index back by one. With
                        // queue A, B, C playing C at index 2, hiding A sets the index to 1, where
                        // C now sits.
                        if (j > myService.getMediaManager().getPotision()) {
                            myService.getMediaManager().getArrSong().remove(j);
                        } else {
                            myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                            myService.getMediaManager().getArrSong().remove(j);
                        }
                        break;
                    }
                }
                String path2 = "" + (String) path[0].get(i);
                String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_audio) + File.separator;
                Log.d("out", outputPath);
                String filename = path2.substring(path2.lastIndexOf("/") + 1);
                Log.d("input", filename);
                String pathStr = path2.substring(0, path2.lastIndexOf("/") + 1);
                long total = 0;
                boolean copied = false;
                try {
                    File outFile = new File(outputPath);
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                    // Size of the source file rebuilt from folder and name, which is the same file
                    // as the picked path.
                    long length = new File(pathStr + filename).length();
                    if (new File(outputPath + filename).exists())
                        throw new IOException("Target already exists: " + outputPath + filename);
                    in = new FileInputStream(pathStr + filename);
                    out = new FileOutputStream(outputPath + filename);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        total += read;
                        // Same shrinking divisor as the other list tasks: each file's percentage
                        // is divided by the number of files still left.
                        publishProgress("" + (int) ((total * 100) / length) / size);
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    // From here on the source counts as copied, so a later failure still tries to
                    // remove it.
                    copied = true;

                    // Outside public storage, the media store entry is removed first and then the
                    // tree walk deletes the file. Inside it, the media store entry, NewFileUtils
                    // and deleteOnExit are used, and deleteOnExit holds the file delete until the
                    // VM exits.
                    if (!((String) path[0].get(i)).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File((String) path[0].get(i)));
                        // walk the picked tree down to the source file and delete it there
                        String[] pathSplit = ((String) path[0].get(i)).split(File.separator);
                        String pathTemp = ((String) path[0].get(i)).replace(File.separator + pathSplit[1], "");

                        String pathDelete = pathTemp.replace(File.separator + pathSplit[2] + File.separator, "");

                        String[] paths = pathDelete.split(File.separator);
                        for (int k = 0; k < paths.length; k++) {
                            documentFile = documentFile.findFile(paths[k]);
                        }
                        documentFile.delete();
                        documentFile = pickedDir;

                    } else {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File((String) path[0].get(i)));
                        NewFileUtils.deleteFile(getBaseContext(), Uri.fromFile(new File((String) path[0].get(i))));
                        new File((String) path[0].get(i)).deleteOnExit();
                    }
                    // Replaces the service's full song list with a fresh getAllMp3Update result
                    // after each file. This call has no null check, so it needs the service bound;
                    // otherwise its exception lands in the catch below with copied already true.
                    myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
                } catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage());
                    // With copied true, the source is removed through NewFileUtils and queued by
                    // deleteOnExit. The media store step is not repeated here.
                    if (copied) {
                        NewFileUtils.deleteFile(getBaseContext(), Uri.fromFile(new File((String) path[0].get(i))));
                        new File((String) path[0].get(i)).deleteOnExit();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                    if (copied) {
                        NewFileUtils.deleteFile(getBaseContext(), Uri.fromFile(new File((String) path[0].get(i))));
                        new File((String) path[0].get(i)).deleteOnExit();
                    }
                }
                size = size - 1;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent();
            // ACTION_UPDATE_AUDIO_PRIVATE is sent once, after all paths.
            intent.setAction("ACTION_UPDATE_AUDIO_PRIVATE");
            sendBroadcast(intent);
            pDialog.dismiss();
        }
    }

    /**
     * Single-path audio variant. It does the same favourite, recent and queue clean-up for one
     * path, then one copy with an undivided percentage, then the deletion that only runs if
     * NewFileUtils succeeds.
     */
    private class MoveHideAudioFile extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.Hide_file));
            pDialog.setMessage(getString(R.string.Hiding_please_wait));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... path) {
            for (int j = 0; j < arrLoveSong.size(); j++) {
                if (path[0].equals(arrLoveSong.get(j).getPath())) {
                    database.deleteSong(arrLoveSong.get(j));
                    arrLoveSong.remove(j);
                    break;
                }
            }
            for (int j = 0; j < arrRecetly.size(); j++) {
                if (arrRecetly.get(j).getPath().equals(path[0])) {
                    database.deleteSongFromRecently(arrRecetly.get(j));
                    arrRecetly.remove(j);
                }
            }
            // Same index rule as the list task: removing a song at or before the current position
            // first decrements the position.
            for (int j = 0; myService != null && j < myService.getMediaManager().getArrSong().size(); j++) {
                if (path[0].equals(myService.getMediaManager().getArrSong().get(j).getPath())) {
                    if (j > myService.getMediaManager().getPotision()) {
                        myService.getMediaManager().getArrSong().remove(j);
                    } else {
                        myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
                        myService.getMediaManager().getArrSong().remove(j);
                    }
                    break;
                }
            }
            String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_audio) + File.separator;
            String filename = path[0].substring(path[0].lastIndexOf("/") + 1);
            String pathStr = path[0].substring(0, path[0].lastIndexOf("/") + 1);
            InputStream in;
            OutputStream out;
            try {
                File outFile = new File(outputPath);
                if (!outFile.exists()) {
                    outFile.mkdirs();
                }
                long length = new File(path[0]).length();
                if (new File(outputPath + filename).exists())
                    throw new IOException("Target already exists: " + outputPath + filename);
                in = new FileInputStream(pathStr + filename);
                out = new FileOutputStream(outputPath + filename);
                byte[] buffer = new byte[1024];
                int read;
                long total = 0;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    publishProgress("" + (int) ((total * 100) / length));
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();
                in.close();
                // The media store and document deletions run only after NewFileUtils reports
                // success.
                if (NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(pathStr + filename)))) {
                    Const.deleteFileFromMediaStore(getContentResolver(), new File(pathStr + filename));
                    DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(pathStr + filename));
                }
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_AUDIO_PRIVATE");
            sendBroadcast(intent);
            pDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Every close path uses this transition, including back, the popup restart and onStop. The
        // entering screen gets no animation, and the leaving screen gets the up-close animation.
        super.finish();
        overridePendingTransition(R.anim.no_animation,
                R.anim.up_close_animation);
    }

    /**
     * Builds the entered code from the tags of layout_psd's children, in child order; each tag
     * must be an Integer. Tags 1, 2, 3, 4, 5, 6 give "123456", and a container with no children
     * gives an empty string.
     */
    private String getPasscodeFromView() {
        StringBuilder builder = new StringBuilder();
        int childCount = layout_psd.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int cpin = (int) layout_psd.getChildAt(i).getTag();
            builder.append(cpin);
        }
        return builder.toString();

    }

    /**
     * Returns the media store DATA column of the first row when the query finds one, and otherwise
     * the Uri's own path. From Jelly Bean on, the six-argument query is used with a null
     * cancellation signal.
     */
    public String getRealPathFromURI(Uri uri) {

        Cursor cursor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cursor = this.getContentResolver().query(uri, null, null, null, null, null);
        } else {
            cursor = this.getContentResolver().query(uri, null, null, null, null);
        }

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        } else {
            return uri.getPath();
        }

    }

    @Override
    public void pauseAudio() {
        if (myService.getMediaManager().getStatusRun() == 1) {
            myService.getMediaManager().pause();
        }
        myService.updateFocusNotification();
    }

    /**
     * Looks at the single most recent task and reports background when its top activity's class
     * name lacks this app's package prefix. An empty task list counts as foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo topActivity = tasks.get(0);
            if (!topActivity.topActivity.getClassName().contains("com.sysafen.viewer")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears arrRecetly and refills it in place, walking the cursor from its last row back to the
     * first, so rows come out in reverse cursor order. Unlike the favourites reader, it also
     * parses the image column into a Uri.
     */
    public List<Song> getAllRecently() {
        arrRecetly.clear();
        Cursor data = database.getAllRecently();
        // On an empty cursor moveToLast fails and the position is already before the first row, so
        // the loop does not run and the list stays empty.
        data.moveToLast();
        while (!data.isBeforeFirst()) {
            if (data != null) {
                Song song = new Song();
                String path = data.getString(0);
                if (path.contains("&#39;")) {
                    path = path.replace("&#39;", "'");
                }
                String name = data.getString(1);
                if (name.contains("&#39;")) {
                    name = name.replace("&#39;", "'");
                }
                String singer = data.getString(2);
                if (singer.contains("&#39;")) {
                    singer = singer.replace("&#39;", "'");
                }
                String uri = data.getString(3);
                song.setPath(path);
                song.setSinger(singer);
                song.setNameSong(name);
                song.setImgSong(Uri.parse(uri));
                arrRecetly.add(song);

            }
            data.moveToPrevious();
        }
        return arrRecetly;
    }

    /**
     * Asks for access to the whole storage volume that holds path, through
     * StorageVolume.createAccessIntent with a null directory. The answer comes back to
     * onActivityResult with requestCode. Below Android N nothing is started, and a missing handler
     * activity is ignored; in both cases no copy follows for that batch.
     */
    public void takeCardUriPermission(String path, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
            StorageVolume volume = sm.getStorageVolume(file);
            Intent intent = volume.createAccessIntent(null);
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
