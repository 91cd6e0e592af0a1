/*
 * Lets the user pick gallery items to hide, in one of three modes set by the "pick" extra: IMAGE,
 * VIDEO or AUDIO. Image mode groups MediaStore images into per-bucket folders shown as a vertical
 * list. Video mode shows existing video files in a checkable grid with a select-all box and an add
 * button. Audio mode shows albums in a grid. Picked paths go back to the caller as the "arr_path"
 * string list, either built here from checked videos or forwarded from a child activity's result.
 */
package com.sysafen.viewer.screen.activity_music;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config_ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.hide.AlbumDisplayAdapter;
import com.sysafen.viewer.adpater.adapter_music.hide.DirectoryImageAdapter;
import com.sysafen.viewer.adpater.adapter_music.hide.VideoDisplayAdapter;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.model.model_music.Album;
import com.sysafen.viewer.model.model_music.hide.DirectoryImage;
import com.sysafen.viewer.model.model_music.hide.ImageDisplay;
import com.sysafen.viewer.model.model_music.hide.VideoPick;
import com.sysafen.viewer.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives item toggles from the adapters through OnClick.click, and view clicks through
 * View.OnClickListener.
 */
public class PickItemHideActivity extends AppCompatActivity implements View.OnClickListener, OnClick {
    /**
     * Flat image list, newest first; getAllDirImage reads this field, so it must be filled first.
     */
    private List<ImageDisplay> arrImage = new ArrayList<>();
    private ImageView imgBack;
    private TextView tvTitle;
    private RecyclerView rcvItem;
    private CheckBox cbPickAll;
    private DirectoryImageAdapter adapter;
    private Intent intent;
    /**
     * Mode string that every handler branches on; it must be IMAGE, VIDEO or AUDIO, and a missing
     * extra makes the equals calls below throw.
     */
    private String checkPick;
    private List<DirectoryImage> arrDirImage = new ArrayList<>();
    private List<VideoPick> arrVideo = new ArrayList<>();
    private VideoDisplayAdapter adapterVideo;
    private List<Album> arrAlbum = new ArrayList<>();
    private AlbumDisplayAdapter adpterAlbum;
    private Button btnAdd;
    private TextView tvNotVideo;
    private CardView cvAdd;
    private AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsTask = AdsTask.getInstance(this);

        setContentView(R.layout.activity_pick_item_hide);

        rcvItem = findViewById(R.id.rcv_dir_item_hide);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        cbPickAll = findViewById(R.id.cb_pick_all);
        cvAdd = findViewById(R.id.cv_add);
        btnAdd = findViewById(R.id.btn_add);
        tvNotVideo = findViewById(R.id.tv_not_video);
        cbPickAll.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Add stays disabled until at least one video is checked, through click() or the
        // select-all box.
        btnAdd.setClickable(false);
        checkPick = getIntent().getStringExtra("pick");

        if (checkPick.equals("IMAGE")) {
            ViewGroup.LayoutParams params = rcvItem.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rcvItem.setLayoutParams(params);
            tvTitle.setText(getString(R.string.Select_image_to_hide));
            // Order matters: arrImage must be assigned before getAllDirImage runs, since that
            // method groups this field rather than a parameter.
            arrImage = getAllImage();
            arrDirImage = getAllDirImage();
            adapter = new DirectoryImageAdapter(getBaseContext(), arrDirImage, PickItemHideActivity.this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rcvItem.setLayoutManager(linearLayoutManager);
            rcvItem.setAdapter(adapter);
        } else if (checkPick.equals("VIDEO")) {
            cvAdd.setVisibility(View.VISIBLE);
            cbPickAll.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.Select_video_to_hide));
            arrVideo = getAllVideoFromGallery();
            // With no videos the grid is hidden and adapterVideo stays null; select-all then loops
            // over an empty list, so the adapter is never touched.
            if (arrVideo.size() == 0) {
                rcvItem.setVisibility(View.GONE);
                tvNotVideo.setVisibility(View.VISIBLE);
            } else {
                // Column count comes from CaculatorColumns with 160 for videos; albums below pass
                // 115 instead.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), CaculatorColumns.calculateNoOfColumns(getBaseContext(), 160), RecyclerView.VERTICAL, false);
                rcvItem.setLayoutManager(gridLayoutManager);
                adapterVideo = new VideoDisplayAdapter(getBaseContext(), arrVideo, PickItemHideActivity.this);
                rcvItem.setAdapter(adapterVideo);
            }
        } else if (checkPick.equals("AUDIO")) {
            tvTitle.setText(getString(R.string.Select_audio_to_hide));
            arrAlbum = getAllAlbum();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), CaculatorColumns.calculateNoOfColumns(getBaseContext(), 115), RecyclerView.VERTICAL, false);
            rcvItem.setLayoutManager(gridLayoutManager);
            adpterAlbum = new AlbumDisplayAdapter(getBaseContext(), arrAlbum, PickItemHideActivity.this);
            rcvItem.setAdapter(adpterAlbum);
        }
    }


    @Override
    protected void onStop() {
        // Closes the picker when another app's activity is in front, so it does not reappear
        // later; this is checked before super.onStop.
        if (isApplicationSentToBackground(getBaseContext())) finish();
        super.onStop();
    }

    /**
     * True only when the front task's top activity class name lacks "com.sysafen.viewer". An empty
     * task list yields false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single front task, which is all the check needs.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getClassName().contains("com.sysafen.viewer");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 300 are handled the same way: the child's "arr_path" list is
        // copied into this activity's result and the picker closes, passing the selection through
        // to its own caller. Other codes and non-OK results leave the picker open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                intent = new Intent();
                List<String> arrUrl = new ArrayList<>();
                arrUrl = data.getStringArrayListExtra("arr_path");
                // The cast holds because getStringArrayListExtra returns an ArrayList.
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrUrl);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 300) {
                intent = new Intent();
                List<String> arrUrl = new ArrayList<>();
                arrUrl = data.getStringArrayListExtra("arr_path");
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Queries external images newest first by DATE_ADDED and reads columns by position, in
     * projection order: 0 is bucket, 1 is name, 2 is path.
     */
    public List<ImageDisplay> getAllImage() {
        List<ImageDisplay> arrImage = new ArrayList<>();
        String[] column = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        String orderBy = MediaStore.Images.Media.DATE_ADDED;
        Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, null, null, orderBy + " DESC");
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and the list comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImageDisplay imageDisplay = new ImageDisplay();
            imageDisplay.setBucket(cursor.getString(0));
            imageDisplay.setName(cursor.getString(1));
            imageDisplay.setPath(cursor.getString(2));
            arrImage.add(imageDisplay);
            cursor.moveToNext();
        }
        cursor.close();
        return arrImage;
    }

    /**
     * Groups arrImage by bucket name in first-seen order, with arrCheck marking indices already
     * counted. For buckets [A, B, A], it yields A with the first A path as cover and total "2",
     * then B with total "1".
     */
    public List<DirectoryImage> getAllDirImage() {
        List<DirectoryImage> arrDirImage = new ArrayList<>();
        int arrCheck[] = new int[arrImage.size()];
        for (int i = 0; i < arrImage.size(); i++) {
            if (arrCheck[i] == 0) {
                arrCheck[i] = 1;
                DirectoryImage directoryImage = new DirectoryImage();
                // Appending "" turns a null bucket into "null", so images without a bucket all
                // fall into one folder named "null".
                directoryImage.setName(arrImage.get(i).getBucket() + "");
                directoryImage.setImageDirectory(arrImage.get(i).getPath());
                int count = 1;
                for (int j = i + 1; j < arrImage.size(); j++) {
                    if ((arrImage.get(j).getBucket() + "").equals(directoryImage.getName())) {
                        arrCheck[j] = 1;
                        count++;
                    }
                }
                // The count is stored as a String, so the model keeps totals as text.
                directoryImage.setTotal(count + "");
                arrDirImage.add(directoryImage);
            }
        }
        return arrDirImage;
    }

    /**
     * Queries external videos by DATE_TAKEN descending and keeps only rows whose DATA path still
     * exists on disk.
     */
    public List<VideoPick> getAllVideoFromGallery() {
        List<VideoPick> arrVideo = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String order = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, order);
        int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int _idCursor = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int image = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String path = cursor.getString(dataColumnIndex);
            File f = new File(path);
            if (f.exists()) {
                VideoPick video = new VideoPick();
                video.setUrlMain(path);
                // The image index points at the DATA column too, so urlImage equals urlMain, the
                // video file path.
                video.setUrlImage(cursor.getString(image));
                video.setName(cursor.getString(name));
                arrVideo.add(video);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return arrVideo;
    }

    /**
     * Builds one Album per MediaStore album row, in provider order, using its id and name.
     */
    public List<Album> getAllAlbum() {
        List<Album> arr = new ArrayList<>();
        String[] mProjection = {
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS
        };
        Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, mProjection, null,
                null, null, null);
        cursor.moveToFirst();
        int nameAlbumColumn = cursor.getColumnIndex(mProjection[0]);
        int idColumn = cursor.getColumnIndex(mProjection[1]);
        while (!cursor.isAfterLast()) {
            Album album = new Album();
            // Appending "" makes a null id the string "null" rather than null.
            album.setiD(cursor.getString(idColumn) + "");
            album.setNameAlbum(cursor.getString(nameAlbumColumn));
            // Album.getImageSong runs once per row, so each album's cover is resolved while this
            // list is built.
            album.setImage(album.getImageSong(getBaseContext()));
            arr.add(album);
            cursor.moveToNext();
        }
        cursor.close();
        return arr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Select-all acts only in VIDEO mode. Checking it marks every unchecked video and
            // refreshes only those rows, enabling add only when the list is non-empty. Unchecking
            // clears every video and disables add.
            case R.id.cb_pick_all:
                if (checkPick.equals("VIDEO")) {
                    if (cbPickAll.isChecked()) {
                        int i = 0;
                        while (i < arrVideo.size()) {
                            if (!arrVideo.get(i).isChecked()) {
                                arrVideo.get(i).setChecked(true);
                                adapterVideo.notifyItemChanged(i);
                            }
                            i++;
                        }
                        if (arrVideo.size() > 0) {
                            btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                            btnAdd.setClickable(true);
                            btnAdd.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        for (int i = 0; i < arrVideo.size(); i++) {
                            if (arrVideo.get(i).isChecked() == true) {
                                arrVideo.get(i).setChecked(false);
                                adapterVideo.notifyItemChanged(i);
                            }
                        }
                        btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                        btnAdd.setClickable(false);
                        btnAdd.setTextColor(getResources().getColor(R.color.black));
                    }
                }
                break;
            case R.id.img_back:
                intent = new Intent();
                // Back ends the picker with RESULT_CANCELED and no paths.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            // Add acts only in VIDEO mode; since the button is unclickable until something is
            // checked, the returned list normally has at least one path.
            case R.id.btn_add:
                if (checkPick.equals("VIDEO")) {
                    List<String> listPath = new ArrayList<>();
                    listPath = getAllPath();
                    intent = new Intent();
                    intent.putStringArrayListExtra("arr_path", (ArrayList<String>) listPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    @Override
    public void click(int position) {
        if (checkPick.equals("VIDEO")) {
            int sumChecked = 0;
            int sumItem = 0;
            for (int i = 0; i < arrVideo.size(); i++) {
                if (arrVideo.get(i).isChecked()) {
                    sumItem++;
                    sumChecked = 1;
                }
            }
            if (sumChecked == 1) {
                btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                btnAdd.setClickable(true);
                btnAdd.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                btnAdd.setClickable(false);
                btnAdd.setTextColor(getResources().getColor(R.color.black));
            }

            if (sumItem == arrVideo.size()) {
                cbPickAll.setChecked(true);
            } else {
                cbPickAll.setChecked(false);
            }

        }
    }

    /**
     * Collects urlMain of the checked videos in grid order; in the other modes it always returns
     * an empty list.
     */
    public List<String> getAllPath() {
        List<String> urlMain = new ArrayList<>();
        if (checkPick.equals("VIDEO")) {
            for (int i = 0; i < arrVideo.size(); i++) {
                if (arrVideo.get(i).isChecked()) {
                    urlMain.add(arrVideo.get(i).getUrlMain());
                }
            }
        }
        return urlMain;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
