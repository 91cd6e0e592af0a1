/*
 * Runs a three-tab screen of hidden pictures, videos and audio. Each picked file is copied into a
 * per-type folder under the app's internal files directory, and the source is then deleted.
 * PickItemHideActivity returns the chosen paths. If every path lies under primary external
 * storage, the matching *_kitkat task starts at once. Otherwise takeCardUriPermission first
 * requests access to the other volume, and onActivityResult later runs the same task with the
 * granted tree in pickedDir. mArrRealPath carries the batch across that round trip. pDialog is
 * shared by every task, and each task refreshes its tab's fragment when it finishes.
 */
package com.wellelor.modul.safebox;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wellelor.modul.safebox.adapter.ViewPagerPrivateAdapter;
import com.wellelor.modul.safebox.fragment.AudioPrivateFragment;
import com.wellelor.modul.safebox.fragment.PicturesPrivateFragment;
import com.wellelor.modul.safebox.fragment.VideoPrivateFragment;
import com.wellelor.modul.safebox.modek.Database;
import com.wellelor.modul.safebox.modek.Song;
import com.sysafen.viewer.constans.Const;
import com.wellelor.modul.safebox.utils.FileUtils;
import com.sysafen.viewer.util.util_music.NewFileUtils;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrivateBoxActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for the picker. The tab that is selected when the add button is pressed
     * decides which code is used, and the result handler uses that code to choose the image, video
     * or audio path.
     */
    public static final int PICK_IMAGE_CODE = 100;
    /**
     * Request code for the volume-access request of an image batch. Its result starts
     * MoveHideFile_kitkat with the granted tree instead of a null one.
     */
    private static final int DELETE_IMAGE_CODE = 700;
    public static final int PICK_VIDEO_CODE = 200;
    public static final int PICK_AUDIO_CODE = 300;
    private FloatingActionButton fabAdd;
    private PicturesPrivateFragment picturesPrivateFragment;
    private VideoPrivateFragment videoPrivateFragment;
    private AudioPrivateFragment audioPrivateFragment;
    private Database database;
    private ImageView imgBack;
    private TabLayout tabPrivate;
    private ViewPager vpPrivate;
    /**
     * One dialog shared by all the move tasks. Each onPreExecute replaces it, so onProgressUpdate
     * and onPostExecute act on whichever dialog the field holds at that moment.
     */
    private ProgressDialog pDialog;
    private String passSaved;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String passInput = "";
    String pathVideo = "";
    /**
     * Holds the picked batch while the volume-access activity is open. The result handler assigns
     * the picker's list object here by reference, and the DELETE_* result branches pass it to the
     * task.
     */
    private List<String> mArrRealPath = new ArrayList<>();

    /**
     * Request codes for the video and audio volume-access requests, counterparts of
     * DELETE_IMAGE_CODE. Their results start MoveHideVideo_kitkat or MoveHideAudio_kitkat with
     * pickedDir.
     */
    private int DELETE_VIDEO_CODE = 1000, DELETE_AUDIO_CODE = 1100;
    /**
     * Root of the granted volume tree, set in onActivityResult before a task runs. The tasks start
     * their findFile walk from it and reset their walker to it after each deletion.
     */
    DocumentFile pickedDir;

    /**
     * Launches this screen from any Context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivateBoxActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_box);
        initData();
        initView();
    }

    private void initData() {

        // Opens Data.db at schema version 1 and makes sure both song tables exist, so a query such
        // as getListLoveSong finds its table on a fresh install. IF NOT EXISTS makes the calls
        // harmless on every later onCreate.
        database = new Database(this, "Data.db", null, 1);
        database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(" +
                "path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        database.queryData("CREATE TABLE IF NOT EXISTS Recently(" +
                "path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
        // Private preferences file named Passcode. The editor is created once here and kept in a
        // field.
        preferences = getSharedPreferences("Passcode", MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Builds songs from LoveSong rows and turns the stored "&#39;" entity back into an apostrophe.
     * The image column is not read. An empty table yields an empty list, since isAfterLast is true
     * at once.
     */
    private List<Song> getListLoveSong() {
        List<Song> songList = new ArrayList<>();
        songList.clear();
        Cursor cursor = database.getData("SELECT*FROM LoveSong");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Song song = new Song();
            String path = cursor.getString(0);
            if (path.contains("&#39;")) {
                path = path.replace("&#39;", "'");
            }
            song.setPath(path);
            String nameSong = cursor.getString(1);
            if (nameSong.contains("&#39;")) {
                nameSong = nameSong.replace("&#39;", "'");
            }
            song.setNameSong(nameSong);
            String singer = cursor.getString(2);
            if (singer.contains("&#39;")) {
                singer = singer.replace("&#39;", "'");
            }
            song.setSinger(singer);
            songList.add(song);
            cursor.moveToNext();
        }
        return songList;
    }



    private void initView() {
        tabPrivate = findViewById(R.id.tab_private);
        vpPrivate = findViewById(R.id.vp_private);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        fabAdd = findViewById(R.id.fab_add);
        fabAdd.setOnClickListener(this);


        // The three fragments are kept in fields because the move tasks call updatePrivate on them
        // in onPostExecute to refresh the tab after a move.
        audioPrivateFragment = new AudioPrivateFragment();
        picturesPrivateFragment = new PicturesPrivateFragment();
        videoPrivateFragment = new VideoPrivateFragment();
        // Array order sets the page order: 0 pictures, 1 videos, 2 audio. onClick relies on these
        // tab positions to choose what to pick.
        Fragment[] fragment = {picturesPrivateFragment, videoPrivateFragment, audioPrivateFragment};
        ViewPagerPrivateAdapter viewPagerPrivate = new ViewPagerPrivateAdapter(getSupportFragmentManager(), this, fragment);
        vpPrivate.setAdapter(viewPagerPrivate);
        // Links the tabs to the pager so that selecting a tab switches pages and swiping updates
        // the selected tab.
        tabPrivate.setupWithViewPager(vpPrivate);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The "pick" extra tells PickItemHideActivity which media type to list. Any tab position
        // other than 0 or 1 falls through to audio.
        if (id == R.id.fab_add) {
            if (tabPrivate.getSelectedTabPosition() == 0) {
                Intent intent = new Intent(PrivateBoxActivity.this, PickItemHideActivity.class);
                intent.putExtra("pick", "IMAGE");
                startActivityForResult(intent, PICK_IMAGE_CODE);
            } else if (tabPrivate.getSelectedTabPosition() == 1) {
                Intent intent = new Intent(PrivateBoxActivity.this, PickItemHideActivity.class);
                intent.putExtra("pick", "VIDEO");
                startActivityForResult(intent, PICK_VIDEO_CODE);
            }else {
                Intent intent = new Intent(PrivateBoxActivity.this, PickItemHideActivity.class);
                intent.putExtra("pick", "AUDIO");
                startActivityForResult(intent, PICK_AUDIO_CODE);
            }
        } else if (id == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled pickers and denied volume-access requests are
        // ignored entirely.
        if (resultCode == -1) {
            if (requestCode == PICK_IMAGE_CODE && data != null) {
                FileUtils.IS_LOAD_IMAGE = true;
                // The picker returns absolute file paths under the "arr_path" key, and the loop
                // below reads them without a null check.
                List<String> stringList = data.getStringArrayListExtra("arr_path");
                boolean isSD = false;
                // Finds the first path outside primary external storage. For example,
                // "/storage/emulated/0/DCIM/a.jpg" contains the primary root and is skipped. A
                // path on another volume, such as "/storage/XXXX-XXXX/DCIM/b.jpg", sets isSD,
                // keeps the whole list and requests access to that path's volume. Only one request
                // is made per batch, so all non-primary paths are assumed to share that volume.
                for (int i = 0; i < stringList.size(); i++) {
                    if(stringList.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                        continue;
                    } else {
                        isSD = true;
                        mArrRealPath.clear();
                        mArrRealPath = stringList;
                        takeCardUriPermission(stringList.get(i),DELETE_IMAGE_CODE);
                        break;
                    }
                }

                // With every path on primary storage, the task starts at once with a null tree;
                // its primary-storage branch never reads documentFile. If isSD was set but
                // takeCardUriPermission returned without starting an activity, for example below
                // API 24, no move runs for this batch.
                try {
                    if (!isSD) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new MoveHideFile_kitkat(null).execute(stringList);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == PICK_VIDEO_CODE && data != null) {
                FileUtils.IS_LOAD_VIDEO = true;
                List<String> stringList = data.getStringArrayListExtra("arr_path");
                boolean isSD = false;
                for (int i = 0; i < stringList.size(); i++) {
                    if(stringList.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())){
                        continue;
                    } else {
                        isSD = true;
                        mArrRealPath.clear();
                        mArrRealPath = stringList;
                        takeCardUriPermission(stringList.get(i), DELETE_VIDEO_CODE);
                        break;
                    }
                }

                try {
                    if (!isSD) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new MoveHideVideo_kitkat(null).execute(stringList);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                }
            }else if(requestCode == PICK_AUDIO_CODE && data != null){
                FileUtils.IS_LOAD_AUDIO = true;
                List<String> stringList = data.getStringArrayListExtra("arr_path");
                boolean isSD = false;
                for (int i = 0; i < stringList.size(); i++) {
                    if(stringList.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())){
                        continue;
                    } else {
                        isSD = true;
                        mArrRealPath.clear();
                        mArrRealPath = stringList;
                        takeCardUriPermission(stringList.get(i), DELETE_AUDIO_CODE);
                        break;
                    }
                }
                try {
                    if (!isSD) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            new MoveHideAudio_kitkat(null).execute(stringList);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == DELETE_IMAGE_CODE) {
                FileUtils.IS_LOAD_IMAGE = true;
                Uri treeUri;
                treeUri = data.getData();

                Log.e("uri", "uri:" + treeUri);

                // pickedDir must be set before the task runs, because the tasks read the field,
                // not the constructor argument, when walking to a file on the volume.
                pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                grantUriPermission(getPackageName(), treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Takes a persistable grant so write access to the tree survives process restarts,
                // which the later DocumentFile deletions need.
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        new MoveHideFile_kitkat(pickedDir).execute(mArrRealPath);
                    }else{
                        new MoveHideVideoFile().execute(pathVideo);
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateBoxActivity.this, getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                    return;
                }

            }else if(requestCode == DELETE_VIDEO_CODE){
                FileUtils.IS_LOAD_VIDEO = true;
                Uri treeUri;
                treeUri = data.getData();

                Log.e("uri", "uri:" + treeUri);

                pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                grantUriPermission(getPackageName(), treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        new MoveHideVideo_kitkat(pickedDir).execute(mArrRealPath);
                    }else{
                        new MoveHideVideoFile().execute(pathVideo);
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateBoxActivity.this, getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                      return;
                }
            }else if (requestCode == DELETE_AUDIO_CODE){
                FileUtils.IS_LOAD_AUDIO = true;
                Uri treeUri;
                treeUri = data.getData();

                Log.e("uri", "uri:" + treeUri);

                pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                grantUriPermission(getPackageName(), treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        new MoveHideAudio_kitkat(pickedDir).execute(mArrRealPath);
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateBoxActivity.this, getString(R.string.file_not_exists), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    /**
     * Moves a single file given as strings[0] into filesDir/<root_directory>/<root_image>/ and
     * shows progress from 0 to 100 for that file. If the target name already exists, nothing is
     * copied and the source is kept. Any exception is logged, and the result is always null.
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
            pDialog.setTitle(getString(R.string.safe_box));
            pDialog.setMessage(getString(R.string.ps_please_select));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String path = strings[0];

            String outPutFolder = File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_image) + File.separator;
                outPutFolder = getApplicationContext().getFilesDir().getAbsolutePath() + outPutFolder;


            String fileName = "";
            // Splits at the last "/". For "/storage/emulated/0/DCIM/a.jpg", fileName is "a.jpg"
            // and mediaFolder is "/storage/emulated/0/DCIM/" with its trailing slash, so
            // mediaFolder + fileName rebuilds the path. A path with no "/" gives the whole string
            // as fileName and "" as mediaFolder.
            fileName = path.substring(path.lastIndexOf("/") + 1);

            String mediaFolder = "";
            mediaFolder = path.substring(0, path.lastIndexOf("/") + 1);

            try {
                File file = new File(outPutFolder);
                if (!file.exists()) {
                    // mkdirs creates root_directory and the type folder in one call on first use.
                    file.mkdirs();
                }
                long fileSize = new File(strings[0]).length();
                // The exists check runs before any stream is opened, so an earlier hidden file
                // with the same name is never overwritten. The IOException lands in the generic
                // catch.
                if (new File(outPutFolder + fileName).exists())
                    throw new IOException("Target already exists: " + outPutFolder + fileName);
                InputStream is = new FileInputStream(mediaFolder + fileName);
                OutputStream os = new FileOutputStream(outPutFolder + fileName);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // Percent of bytes copied. For a 2048-byte file with 1024-byte reads, this
                    // reports 50 and then 100. A zero-length file ends the loop at once, so the
                    // division by zero is never reached.
                    int progress = (int) ((total * 100) / fileSize);
                    publishProgress("" + progress);
                    os.write(data, 0, count);

                }
                os.flush();
                os.close();
                is.close();

                // The media-store row and the document are removed only if NewFileUtils.deleteFile
                // reports success for the file URI.
                if (NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(mediaFolder + fileName)))) {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(mediaFolder + fileName));
                        DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(mediaFolder + fileName));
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
            // Progress travels as a String through publishProgress and is parsed back to an int
            // here on the UI thread.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
                // Refreshes the pictures tab before the dialog is closed, after success or failure
                // alike.
                if (picturesPrivateFragment != null) {
                    picturesPrivateFragment.updatePrivate();
                }
            pDialog.dismiss();
        }
    }

    /**
     * Moves a list of image paths into the image folder one at a time. Each file is copied first,
     * and the source is removed only after the copy has been flushed and closed. Sources on
     * primary storage are deleted through the file system. Others are found and deleted through
     * the granted document tree in pickedDir. A failure on one file is logged, and the loop
     * continues with the next.
     */
    private class MoveHideFile_kitkat extends AsyncTask<List, String, String> {

        DocumentFile documentFile;
        public MoveHideFile_kitkat(DocumentFile pickedDir) {
            documentFile = pickedDir;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.safe_box));
            pDialog.setMessage(getString(R.string.ps_please_select));
            pDialog.show();
        }

        @Override
        protected String doInBackground(List[] ls) {
            List<String> strings = ls[0];
            int countTotal = strings.size();
            for(int i = 0; i < strings.size(); i++) {
                FileInputStream fileInputStream = null;
                try {
                    File file = new File(strings.get(i));
                    boolean isExist = file.exists();
                    // A missing source leaves fileInputStream null. The read below then throws,
                    // and the generic catch logs it with copied still false, so nothing is deleted
                    // and the loop moves on.
                    fileInputStream = new FileInputStream(new File(strings.get(i)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String out = File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_image) + File.separator;
                out = getApplicationContext().getFilesDir().getAbsolutePath() + out;

                String input = strings.get(i);
                if(input != null)
                input = input.substring(input.lastIndexOf("/") + 1);

                // The size is read per file so that the percentage below is relative to this file
                // alone.
                long tolal_file_size = new File(strings.get(i)).length();
                OutputStream os = null;
                boolean copied = false;

                try {
                    File file = new File(out);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // An existing target aborts this file before the output is opened, so the
                    // source stays in place.
                    if (new File(out + input).exists())
                        throw new IOException("Target already exists: " + out + input);
                    os = new FileOutputStream(out + input);

                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = fileInputStream.read(data)) != -1) {
                        total += count;

                        // The per-file percent is divided by the number of files still left, and
                        // countTotal drops by one after each file. With 3 files, the bar runs 0–33
                        // on the first, 0–50 on the second and 0–100 on the last, reaching full
                        // only at the end.
                        int progress = (int) (total * 100 / tolal_file_size);
                        int finalProgress = progress / countTotal;
                        publishProgress("" + finalProgress);

                        os.write(data, 0, count);

                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    os.flush();
                    os.close();
                    // Set only after the copy is closed. The catch blocks use it so that a source
                    // is removed only when a complete copy exists.
                    copied = true;


                    // Primary-storage source: it is removed through NewFileUtils, then its
                    // media-store row, then the file itself, so the media list does not keep an
                    // entry for a file that is gone.
                    if (strings.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                        NewFileUtils.deleteFile(getApplicationContext(), Uri.parse(strings.get(i)));
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(strings.get(i)));
                        new File(strings.get(i)).delete();
                    } else {
                        // Walk the granted tree down to the source file and delete it there
                        String[] pathSegments = strings.get(i).split(File.separator);

                        // Strips the mount prefix. For "/storage/XXXX-XXXX/DCIM/Camera/b.jpg",
                        // segments 1 and 2 are "storage" and "XXXX-XXXX". roots becomes
                        // "/XXXX-XXXX/DCIM/Camera/b.jpg", and newRoots becomes
                        // "DCIM/Camera/b.jpg", which is relative to the volume root that pickedDir
                        // stands for.
                        String roots = strings.get(i).replace(File.separator + pathSegments[1], "");
                        String newRoots = roots.replace(File.separator + pathSegments[2] + File.separator, "");
                        String[] relativeSegments = newRoots.split(File.separator);
                        documentFile = pickedDir;
                        // Descends one name at a time: DCIM, then Camera, then b.jpg. If a name is
                        // not found, findFile yields null, the next call throws, and the catch
                        // handles the file with copied already true.
                        for(int j = 0 ; j < relativeSegments.length; j++){
                            documentFile = documentFile.findFile(relativeSegments[j]);
                        }
                        documentFile.delete();

                        // Resets the walker so the next file's walk starts again from the volume
                        // root.
                        documentFile = pickedDir;
                    }

                } catch (FileNotFoundException e) {
                    Log.e("tag", "" + e.getMessage());
                    if (copied) {
                        NewFileUtils.deleteFile(getApplicationContext(), Uri.parse(strings.get(i)));
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(strings.get(i)));
                        new File(strings.get(i)).deleteOnExit();
                    }
                } catch (Exception e) {
                    Log.e("tag", "" + e.getMessage());
                    if (copied) {
                        NewFileUtils.deleteFile(getApplicationContext(), Uri.parse(strings.get(i)));
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(strings.get(i)));
                        new File(strings.get(i)).deleteOnExit();
                    }
                } finally {
                    // Closes whatever is still open after success or any exception. closeQuietly
                    // ignores null streams and close errors.
                    IOUtils.closeQuietly(fileInputStream);
                    IOUtils.closeQuietly(os);
                }
                // Shrinks the divisor used for the next file's progress.
                countTotal--;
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
                if (picturesPrivateFragment != null) {
                    picturesPrivateFragment.updatePrivate();
                }
            pDialog.dismiss();
        }
    }

    /**
     * Single-file video move into filesDir/<root_directory>/<root_video>/, with the same copy,
     * exists check, progress and deletion steps as MoveHideFile. The result handler runs it below
     * KitKat with pathVideo, and it refreshes the videos tab when done.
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
            pDialog.setTitle(getString(R.string.safe_box));
            pDialog.setMessage(getString(R.string.ps_please_select));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String path = strings[0];

            String outPutFolder = File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_video) + File.separator;
            outPutFolder = getApplicationContext().getFilesDir().getAbsolutePath() + outPutFolder;


            String fileName = "";
            fileName = path.substring(path.lastIndexOf("/") + 1);

            String mediaFolder = "";
            mediaFolder = path.substring(0, path.lastIndexOf("/") + 1);

            try {
                File file = new File(outPutFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                long fileSize = new File(strings[0]).length();
                if (new File(outPutFolder + fileName).exists())
                    throw new IOException("Target already exists: " + outPutFolder + fileName);
                InputStream is = new FileInputStream(mediaFolder + fileName);
                OutputStream os = new FileOutputStream(outPutFolder + fileName);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // Percent of this single file, for example 512 of 1024 bytes gives 50. An
                    // empty file skips the loop, so no division occurs.
                    int progress = (int) ((total * 100) / fileSize);
                    publishProgress("" + progress);
                    os.write(data, 0, count);

                }
                os.flush();
                os.close();
                is.close();

                // The extra removals run only when NewFileUtils.deleteFile succeeds on the file
                // URI.
                if (NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(mediaFolder + fileName)))) {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(mediaFolder + fileName));
                        DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(mediaFolder + fileName));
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
                if (videoPrivateFragment != null) {
                    videoPrivateFragment.updatePrivate();
                }
            pDialog.dismiss();
        }
    }

    /**
     * Moves a list of video paths into the video folder with the per-file progress split of
     * MoveHideFile_kitkat. After each successful copy and delete it sends an ACTION_UPDATE_VIDEO
     * broadcast. It has no copied flag, so if anything throws after the copy, the source is left
     * in place and only the error is logged.
     */
    private class MoveHideVideo_kitkat extends AsyncTask<List, String, String> {
        private DocumentFile documentFile;
        public MoveHideVideo_kitkat(DocumentFile doc) {
            documentFile = doc;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.safe_box));
            pDialog.setMessage(getString(R.string.ps_please_select));
            pDialog.show();
        }

        @Override
        protected String doInBackground(List[] ls) {

                List<String> strings = ls[0];
                int countTotal = strings.size();
                for(int i = 0; i < strings.size(); i++) {
                    String strings1 = strings.get(i);
                    InputStream is = null;
                    OutputStream os = null;
                    // Concatenating with "" turns a null entry into the text "null", so the string
                    // operations below never receive null.
                    String path = "" + strings.get(i);

                    String outPutFolder = File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_video) + File.separator;
                    outPutFolder = getApplicationContext().getFilesDir().getAbsolutePath() + outPutFolder;
                    Log.d("out", outPutFolder);

                    String fileName = "";
                    fileName = path.substring(path.lastIndexOf("/") + 1);
                    Log.d("input", fileName);

                    String mediaFolder = "";
                    mediaFolder = path.substring(0, path.lastIndexOf("/") + 1);
                    try {
                        File file = new File(outPutFolder);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        long fileSize = new File(strings1).length();
                        // The exists check comes before the input stream is opened, so a duplicate
                        // name skips the file without touching either file.
                        if (new File(outPutFolder + fileName).exists())
                            throw new IOException("Target already exists: " + outPutFolder + fileName);
                        is = new FileInputStream(mediaFolder + fileName);
                        os = new FileOutputStream(outPutFolder + fileName);
                        byte[] data = new byte[1024];
                        long total = 0;
                        int count;

                        while ((count = is.read(data)) != -1) {
                            total += count;
                            int progress = (int) ((total * 100) / fileSize);
                            // Same split as the image batch: with 2 videos, the first reports 0–50
                            // and the second 0–100.
                            int finalP = progress / countTotal;
                            publishProgress("" + finalP);
                            os.write(data, 0, count);

                        }
                        os.flush();
                        os.close();
                        is.close();

                            // On primary storage, the media-store row is removed first, then
                            // NewFileUtils is applied, and File.delete runs only if the file is
                            // still present afterwards.
                            if(strings1.contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                                Const.deleteFileFromMediaStore(getContentResolver(), new File(strings1));
                                NewFileUtils.deleteFile(getBaseContext(), Uri.parse(strings1));
                                if(new File(strings1).exists()) {
                                    new File(strings1).delete();
                                }
                            } else {
                                // Walk the granted tree down to the source file and delete it there
                                String[] pathSegments = strings1.split(File.separator);

                                String roots = strings1.replace(File.separator + pathSegments[1], "");
                                String newRoots = roots.replace(File.separator + pathSegments[2] + File.separator, "");
                                String[] relativeSegments = newRoots.split(File.separator);
                                documentFile = pickedDir;
                                for (int j = 0; j < relativeSegments.length; j++) {
                                    documentFile = documentFile.findFile(relativeSegments[j]);
                                }
                                documentFile.delete();

                                documentFile = pickedDir;
                            }


                        // Sent once per moved file, and only when copy and delete both finished,
                        // since any exception jumps past it.
                        Intent intent = new Intent();
                        intent.setAction("ACTION_UPDATE_VIDEO");
                        sendBroadcast(intent);

                    } catch (FileNotFoundException e) {
                        Log.e("tag", e.getMessage());

                    } catch (Exception e) {
                        Log.e("tag", e.getMessage());
                    } finally {
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(os);
                    }
                    countTotal--;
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
                if (videoPrivateFragment != null) {
                    videoPrivateFragment.updatePrivate();
                }
            pDialog.dismiss();
        }
    }

    /**
     * Single-file audio move into filesDir/<root_directory>/<root_audio>/, with the same steps as
     * MoveHideFile, refreshing the audio tab when done. No branch of onActivityResult starts it.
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
            pDialog.setTitle(getString(R.string.safe_box));
            pDialog.setMessage(getString(R.string.ps_please_select));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String path = strings[0];

            String outPutFolder = File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_audio) + File.separator;
            outPutFolder = getApplicationContext().getFilesDir().getAbsolutePath() + outPutFolder;

            String fileName = "";
            fileName = path.substring(path.lastIndexOf("/") + 1);

            String mediaFolder = "";
            mediaFolder = path.substring(0, path.lastIndexOf("/") + 1);

            try {
                File file = new File(outPutFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                long fileSize = new File(strings[0]).length();
                if (new File(outPutFolder + fileName).exists())
                    throw new IOException("Target already exists: " + outPutFolder + fileName);
                InputStream is = new FileInputStream(mediaFolder + fileName);
                OutputStream os = new FileOutputStream(outPutFolder + fileName);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // Per-file percent, for example 3072 of 4096 bytes gives 75. An empty file
                    // never enters the loop.
                    int progress = (int) ((total * 100) / fileSize);
                    publishProgress("" + progress);
                    os.write(data, 0, count);

                }
                os.flush();
                os.close();
                is.close();

                if (NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(mediaFolder + fileName)))) {
                        Const.deleteFileFromMediaStore(getContentResolver(), new File(mediaFolder + fileName));
                        DocumentsContract.deleteDocument(getContentResolver(), Uri.parse(mediaFolder + fileName));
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
            if (audioPrivateFragment != null) {
                audioPrivateFragment.updatePrivate();
            }
            pDialog.dismiss();
        }
    }

    /**
     * Moves a list of audio paths into the audio folder with the shared per-file progress split.
     * Unlike the image and video tasks, it opens the source before checking for an existing
     * target. On primary storage it schedules the source with deleteOnExit, and on another volume
     * it removes the media-store row before walking the tree. After a failure that follows a
     * complete copy, it retries through NewFileUtils and deleteOnExit.
     */
    private class MoveHideAudio_kitkat extends AsyncTask<List, String, String> {
            /**
             * Walk pointer for the tree deletion. It starts as the constructor argument and is
             * reset to pickedDir after each deleted file.
             */
            DocumentFile documentFile;

        public MoveHideAudio_kitkat(DocumentFile treeUri) {
                documentFile = treeUri;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PrivateBoxActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle(getString(R.string.safe_box));
            pDialog.setMessage(getString(R.string.ps_please_select));
            pDialog.show();
        }

        @Override
        protected String doInBackground(List[] ls) {
            List<String> strings = ls[0];
            int countTotal = strings.size();
            for(int i = 0; i < strings.size(); i++) {

                String path = "" + strings.get(i);
                String outPutFolder = File.separator + getString(R.string.root_directory) + File.separator + getString(R.string.root_audio) + File.separator;
                outPutFolder = getApplicationContext().getFilesDir().getAbsolutePath() + outPutFolder;
                Log.d("out", outPutFolder);

                String fileName = "";
                fileName = path.substring(path.lastIndexOf("/") + 1);
                Log.d("input", fileName);

                String mediaFolder = "";
                mediaFolder = path.substring(0, path.lastIndexOf("/") + 1);
                InputStream is = null;
                OutputStream os = null;
                boolean copied = false;
                try {
                    File file = new File(outPutFolder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The size is taken before the target check. When the check throws, the source
                    // stream opened on the next line is closed by closeQuietly in finally.
                    long fileSize = new File(path).length();
                    is = new FileInputStream(mediaFolder + fileName);

                    if (new File(outPutFolder + fileName).exists())
                        throw new IOException("Target already exists: " + outPutFolder + fileName);
                    os = new FileOutputStream(outPutFolder + fileName);
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        int progress = (int) ((total * 100) / fileSize);
                        // Same split as the other batch tasks: with 4 files, the bars top out at
                        // 25, 33, 50 and then 100.
                        int finalP = progress/countTotal;
                        publishProgress("" + finalP);
                        os.write(data, 0, count);

                    }
                    os.flush();
                    os.close();
                    is.close();
                    copied = true;

                        // On primary storage, the source is scheduled with deleteOnExit, so it
                        // stays on disk until the VM exits normally, after the media-store row and
                        // NewFileUtils removal.
                        if(strings.get(i).contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())) {
                            Const.deleteFileFromMediaStore(getContentResolver(), new File(strings.get(i)));
                            NewFileUtils.deleteFile(getBaseContext(), Uri.fromFile(new File(strings.get(i))));
                            new File(strings.get(i)).deleteOnExit();
                        }else{
                            // The media-store row is removed before the tree walk, so it is gone
                            // even if the walk then fails.
                            Const.deleteFileFromMediaStore(getContentResolver(), new File(strings.get(i)));
                            // Walk the granted tree down to the source file and delete it there
                            String[] pathSegments = strings.get(i).split(File.separator);

                            // For "/storage/XXXX-XXXX/Music/s.mp3", this leaves ["Music", "s.mp3"]
                            // to find under the tree root.
                            String roots = strings.get(i).replace(File.separator + pathSegments[1], "");
                            String newRoots = roots.replace(File.separator + pathSegments[2] + File.separator, "");
                            String[] relativeSegments = newRoots.split(File.separator);
                            // Walks from the field's current value. For a DELETE_AUDIO_CODE batch,
                            // that is pickedDir for the first file and again pickedDir after each
                            // reset.
                            for(int j = 0; j < relativeSegments.length; j++){
                                documentFile = documentFile.findFile(relativeSegments[j]);
                            }
                            documentFile.delete();

                            documentFile = pickedDir;
                        }

                } catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage());
                    if (copied) {
                        NewFileUtils.deleteFile(getBaseContext(), Uri.fromFile(new File(strings.get(i))));
                        new File(strings.get(i)).deleteOnExit();
                    }

                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                    if (copied) {
                        NewFileUtils.deleteFile(getBaseContext(), Uri.fromFile(new File(strings.get(i))));
                        new File(strings.get(i)).deleteOnExit();
                    }
                } finally {
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(os);
                }
                countTotal--;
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
            if (audioPrivateFragment != null) {
                audioPrivateFragment.updatePrivate();
            }
            pDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. When the query yields no cursor or no rows, it falls back to uri.getPath(), which for a
     * file URI is the path itself. The cursor is closed on both branches.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From Jelly Bean on, the overload taking a CancellationSignal is used, here with
            // null. Older releases use the five-argument form.
            cursor = getContentResolver().query(uri, null, null, null, null, null);
        }else{
            cursor = getContentResolver().query(uri, null, null, null, null);
        }
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = cursor.getString(idx);
            cursor.close();
            return result;
        }
    }

    /**
     * Checks only the top task, fetched with getRunningTasks(1). It returns true when that task's
     * top activity class name lacks the fixed package text, and false when the list is empty or
     * the name contains it.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            String className = topActivity.getClassName();
            if (!className.contains("com.bvh.dev.music"))
                return true;
        }
        return false;
    }

    /**
     * On API 24 and later, asks the system for access to the whole storage volume that holds
     * filePath. createAccessIntent(null) requests the volume root, which is why the move tasks
     * walk paths relative to that root. The result returns to onActivityResult under
     * volumeInfoCode, which chooses the task to run. Below API 24, or when no volume or intent is
     * found, it returns silently and no move follows.
     */
    public void takeCardUriPermission(String filePath,int volumeInfoCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Get the storage manager instance
            // and get the storage volumes object
            File namedPath = new File(filePath);
            StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
            // Maps the file path to the volume that contains it. The result is null when the path
            // lies on no known volume.
            StorageVolume storageVolume = storageManager.getStorageVolume(namedPath);
            if (storageVolume == null) {
                return;
            }
            Intent storageVolumeIntent = storageVolume.createAccessIntent(null);
            if (storageVolumeIntent == null) {
                return;
            }
            try {
                // Runs the system's access prompt. Granting it delivers the tree URI that
                // onActivityResult stores in pickedDir.
                startActivityForResult(storageVolumeIntent, volumeInfoCode);
            } catch (ActivityNotFoundException e) {
                // No activity to grant volume access; ignored
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
