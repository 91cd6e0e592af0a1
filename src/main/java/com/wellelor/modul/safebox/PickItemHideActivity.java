/*
 * Lets the user choose what to hide, in one of three modes given by the "pick" extra. IMAGE lists
 * image folders with a count and a cover, VIDEO lists every existing video file in a two-column
 * grid with per-item and pick-all ticks, and AUDIO lists audio albums in a two-column grid. Each
 * mode loads its data from MediaStore in onCreate and feeds it to its own adapter, with this
 * activity as the OnClick callback. Picking and the Add button are handled here only in VIDEO
 * mode, which returns the ticked paths under "arr_path". Results coming back with request code 100
 * or 300 are passed on the same way, and the back arrow cancels.
 */
package com.wellelor.modul.safebox;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.hile.DirectoryImage;
import com.wellelor.modul.safebox.hile.ImageDisplay;
import com.wellelor.modul.safebox.hile.OnClick;
import com.wellelor.modul.safebox.hile.VideoPick;
import com.wellelor.modul.safebox.hile.adapater.AlbumDisplayAdapter;
import com.wellelor.modul.safebox.hile.adapater.DirectoryImageAdapter;
import com.wellelor.modul.safebox.hile.adapater.VideoDisplayAdapter;
import com.wellelor.modul.safebox.modek.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickItemHideActivity extends AppCompatActivity implements View.OnClickListener, OnClick {
    private RecyclerView rcvItem;
    private ImageView imgBack;
    private TextView tvTitle;
    private CheckBox cbPickAll;
    private CardView cvAdd;
    private Button btnAdd;
    /**
     * Mode string from the "pick" extra; onCreate, onClick, click and getAllPath all call equals
     * on it, so the activity needs this extra to be present.
     */
    private String checkPick;
    private DirectoryImageAdapter adapter;
    private VideoDisplayAdapter adapterVideo;
    private AlbumDisplayAdapter adpterAlbum;
    /**
     * Only the list for the active mode is filled; the others stay empty.
     */
    private List<ImageDisplay> arrImage = new ArrayList<>();
    private List<DirectoryImage> arrDirImage = new ArrayList<>();
    private List<VideoPick> arrVideo = new ArrayList<>();
    private List<Album> arrAlbum = new ArrayList<>();
    private Intent intent;
    private TextView tvNotVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_item_hide);
        rcvItem = (RecyclerView) findViewById(R.id.rcv_dir_item_hide);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        cbPickAll = findViewById(R.id.cb_pick_all);
        cvAdd = findViewById(R.id.cv_add);
        btnAdd = findViewById(R.id.btn_add);
        tvNotVideo = findViewById(R.id.tv_not_video);

        cbPickAll.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again; Add starts
        // disabled until a video is ticked.
        btnAdd.setClickable(false);


        checkPick = getIntent().getStringExtra("pick");

        // Any value other than IMAGE, VIDEO or AUDIO leaves the list with no layout manager or
        // adapter.
        if (checkPick.equals("IMAGE")) {
            ViewGroup.LayoutParams layoutParams = rcvItem.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rcvItem.setLayoutParams(layoutParams);
            tvTitle.setText(getString(R.string.Select_image_to_hide));
            // Order matters: getAllDirImage groups the contents of arrImage, so arrImage must be
            // filled first.
            arrImage = getAllImage();
            arrDirImage = getAllDirImage();
            cbPickAll.setVisibility(View.GONE);
            adapter = new DirectoryImageAdapter(getBaseContext(), arrDirImage, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvItem.setLayoutManager(layoutManager);
            rcvItem.setAdapter(adapter);
        } else if (checkPick.equals("VIDEO")) {
            cvAdd.setVisibility(View.VISIBLE);
            cbPickAll.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.Select_video_to_hide));
            arrVideo = getAllVideoFromGallery();
            // With no videos, the empty message replaces the grid and adapterVideo stays null. The
            // pick-all handler only reaches adapterVideo when the list has items, so this case
            // stays covered.
            if (arrVideo.size() == 0) {
                rcvItem.setVisibility(View.GONE);
                tvNotVideo.setVisibility(View.VISIBLE);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), 2, GridLayoutManager.VERTICAL, false);
                rcvItem.setLayoutManager(gridLayoutManager);
                adapterVideo = new VideoDisplayAdapter(getBaseContext(), arrVideo, this);
                rcvItem.setAdapter(adapterVideo);
            }

        } else if (checkPick.equals("AUDIO")) {
            tvTitle.setText(getString(R.string.Select_audio_to_hide));
            arrAlbum = getAllAlbum();
            GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 2, GridLayoutManager.VERTICAL, false);
            rcvItem.setLayoutManager(layoutManager);
            adpterAlbum = new AlbumDisplayAdapter(getBaseContext(), arrAlbum, this);
            rcvItem.setAdapter(adpterAlbum);
            cbPickAll.setVisibility(View.GONE);

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true when a task is reported and its top activity's class name does not contain a
     * fixed package-like text; an empty task list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getClassName().contains("com.bvh.dev.music")) {
                // App went to background
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way: the child's "arr_path" list is copied into
        // a new result intent, and this activity finishes with RESULT_OK. Other codes, or a result
        // that is not OK, go only to the superclass, and this activity stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                intent = new Intent();
                List<String> arrPath = new ArrayList<>();
                arrPath = data.getStringArrayListExtra("arr_path");
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrPath);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 300) {
                intent = new Intent();
                List<String> arrPath = new ArrayList<>();
                arrPath = data.getStringArrayListExtra("arr_path");
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads every image, newest first, into ImageDisplay objects holding bucket, display name and
     * path (columns 0 to 2 in the order of columns); no filtering is done here.
     */
    public List<ImageDisplay> getAllImage() {
        List<ImageDisplay> listImage = new ArrayList<>();
        final String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

        Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImageDisplay image = new ImageDisplay();
            image.setBucket(cursor.getString(0));
            image.setName(cursor.getString(1));
            image.setPath(cursor.getString(2));
            listImage.add(image);
            cursor.moveToNext();
        }
        cursor.close();
        return listImage;
    }

    /**
     * Groups arrImage by bucket name in one pass using a marker array. The first unmarked image of
     * each bucket opens a directory, becomes its cover and counts 1; every later image with the
     * same bucket is marked and counted. For buckets A, B, A, A the result is A with total 3 and B
     * with total 1, in order of first appearance, and since arrImage is newest first the cover is
     * the newest image. A null bucket matches nothing later, so each such image forms its own
     * entry of total 1.
     */
    public List<DirectoryImage> getAllDirImage() {
        List<DirectoryImage> listDir = new ArrayList<>();
        int[] check = new int[arrImage.size()];
        for (int i = 0; i < arrImage.size(); i++) {
            if (check[i] == 0) {
                check[i] = 1;
                DirectoryImage dirImage = new DirectoryImage();
                dirImage.setName(arrImage.get(i).getBucket());
                dirImage.setImageDirectory(arrImage.get(i).getPath());
                int total = 1;
                for (int j = i + 1; j < arrImage.size(); j++) {
                    if (arrImage.get(j).getBucket() != null) {
                        if (arrImage.get(j).getBucket().equals(dirImage.getName())) {
                            check[j] = 1;
                            total++;
                        }
                    }
                }
                // The total is stored as text.
                dirImage.setTotal("" + total);
                listDir.add(dirImage);
            }
        }
        return listDir;
    }

    public List<VideoPick> getAllVideoFromGallery() {
        List<VideoPick> arrVideo = new ArrayList<>();
        Uri mUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor mCursor = null;
        // DATA appears twice in the projection; pathIndex and PATH_INDEX both resolve to that
        // column.
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA};
        // Sorted by DATE_TAKEN, newest first.
        String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        mCursor = getApplicationContext().getContentResolver().query(mUri, projection, null,
                null, orderBy);
        int pathIndex = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int nameIndex = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int PATH_INDEX = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        String path = null;
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            path = mCursor.getString(pathIndex);
            File file = new File(path);
            // Rows whose file is no longer on disk are skipped, so the list can be shorter than
            // the cursor.
            if (file.exists()) {
                VideoPick videoCategory = new VideoPick();
                videoCategory.setUrlMain(path);
                // The thumbnail source is the same DATA path as the main URL.
                videoCategory.setUrlImage(mCursor.getString((PATH_INDEX)));
                videoCategory.setName(mCursor.getString(nameIndex));
                arrVideo.add(videoCategory);
            }
            mCursor.moveToNext();
        }
        mCursor.close();
        return arrVideo;
    }

    public List<Album> getAllAlbum() {
        List<Album> listAlbum = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS};
        // No sort order is given, so albums come in the provider's default order.
        Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, null, null, null, null);

        cursor.moveToFirst();
        // getColumnIndex returns -1 for a missing column instead of throwing, unlike the lookups
        // in getAllVideoFromGallery.
        int nameIndex = cursor.getColumnIndex(projection[0]);
        int idIndex = cursor.getColumnIndex(projection[1]);

        while (!cursor.isAfterLast()) {
            Album album = new Album();
            // Concatenating "" turns a null id into the text "null".
            album.setiD(cursor.getString(idIndex) + "");
            album.setNameAlbum(cursor.getString(nameIndex));
            album.setImage(album.getImageSong(getBaseContext()));
            listAlbum.add(album);
            cursor.moveToNext();
        }
        cursor.close();
        return listAlbum;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        } else if (view.getId() == R.id.cb_pick_all) {
            // Pick-all is acted on only in VIDEO mode. As in click(), only items whose flag
            // differs are changed and redrawn.
            if (checkPick.equals("VIDEO")) {
                Log.e("SANGBOX", "cbPickAll: " + cbPickAll.isChecked());
                if (cbPickAll.isChecked()) {
                    // Checking the box when there are no videos leaves Add disabled.
                    if (arrVideo.size() > 0) {
                        for (int i = 0; i < arrVideo.size(); i++) {
                            if (!arrVideo.get(i).isChecked()) {
                                arrVideo.get(i).setChecked(true);
                                adapterVideo.notifyItemChanged(i);
                            }
                        }
                        btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                        btnAdd.setClickable(true);
                        btnAdd.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    for (int i = 0; i < arrVideo.size(); i++) {
                        if (arrVideo.get(i).isChecked()) {
                            arrVideo.get(i).setChecked(false);
                            adapterVideo.notifyItemChanged(i);
                        }
                    }
                    btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                    btnAdd.setClickable(false);
                    btnAdd.setTextColor(getResources().getColor(R.color.black));
                }
            }
        } else if (view.getId() == R.id.btn_add) {
            // Add works only in VIDEO mode; in other modes the tap does nothing.
            if (checkPick.equals("VIDEO")) {
                List<String> arr = new ArrayList<>();
                arr = getAllPath();
                intent = new Intent();
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arr);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void click(int pos) {
        if (checkPick.equals("VIDEO")) {
            int count = 0;
            boolean check = false;
            for (int i = 0; i < arrVideo.size(); i++) {
                if (arrVideo.get(i).isChecked()) {
                    count++;
                    check = true;
                }
            }
            if (check) {
                btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                btnAdd.setClickable(true);
                btnAdd.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                btnAdd.setClickable(false);
                btnAdd.setTextColor(getResources().getColor(R.color.black));
            }
            if (count == arrVideo.size()) {
                cbPickAll.setChecked(true);
            } else {
                cbPickAll.setChecked(false);
            }
        }
    }

    /**
     * Returns the main path of each ticked video in list order; outside VIDEO mode it always
     * returns an empty list.
     */
    public List<String> getAllPath() {
        List<String> arrPath = new ArrayList<>();
        if (checkPick.equals("VIDEO")) {
            for (int i = 0; i < arrVideo.size(); i++) {
                if (arrVideo.get(i).isChecked()) {
                    arrPath.add(arrVideo.get(i).getUrlMain());
                }
            }
        }
        return arrPath;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
