/*
 * Shows a grid of the images in one MediaStore bucket, named by the "bucket" extra, lets the user
 * pick some or all of them, and returns their paths. getAllImage reads every image newest first
 * and keeps those whose bucket display name equals the extra. Each ImagePick's picked flag is the
 * shared selection state: it is set by the adapter and the pick-all handler and read by click and
 * getAllPathImagePicked. Add returns RESULT_OK with "arr_path", back returns RESULT_CANCELED, and
 * the screen finishes when stopped while the process is no longer in the foreground.
 */
package com.sysafen.viewer.screen.activity_music;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.hide.ImagePickerAdapter;
import com.sysafen.viewer.callback.OnClick;
import com.sysafen.viewer.model.model_music.hide.ImagePick;
import com.sysafen.viewer.view.CaculatorColumns;

import java.util.ArrayList;
import java.util.List;

public class PickImageActivity extends AppCompatActivity implements View.OnClickListener, OnClick {

    private List<ImagePick> arrImagePick = new ArrayList<>();
    private CheckBox cbPickAll;
    private Button btnAdd;
    private RecyclerView rcvImagePick;
    private ImagePickerAdapter adapter;
    private ImageView imgBack;
    private String bucket;
    /**
     * total and canAdd are rebuilt from scratch on every click call, so they only mirror the flags
     * at the time of the last tap.
     */
    private int total = 0;
    private boolean canAdd = false;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);

        cbPickAll = findViewById(R.id.cb_pick_all);
        btnAdd = findViewById(R.id.btn_add);
        rcvImagePick = findViewById(R.id.rcv_all_image_pick);
        imgBack = findViewById(R.id.img_back);

        cbPickAll.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // Add stays disabled until a selection exists.
        btnAdd.setClickable(false);

        bucket = getIntent().getStringExtra("bucket");

        arrImagePick = getAllImage();
        int numberColumns = CaculatorColumns.calculateNoOfColumns(getBaseContext(), 120f);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), numberColumns, GridLayoutManager.VERTICAL, false);
        rcvImagePick.setLayoutManager(gridLayoutManager);
        adapter = new ImagePickerAdapter(getBaseContext(), arrImagePick, this);
        rcvImagePick.setAdapter(adapter);


    }

    @Override
    protected void onStop() {
        // The test runs before super.onStop, so a stop caused by leaving the app finishes the
        // picker instead of leaving it in the back stack.
        if (isApplicationSentToBackground(getBaseContext())){
            finish();
        }
        super.onStop();
    }


    /**
     * Reads this process's importance instead of the task list; any value other than
     * IMPORTANCE_FOREGROUND, such as when another app's screen covers this one, counts as
     * background.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }


    public List<ImagePick> getAllImage() {
        List<ImagePick> listAllImages = new ArrayList<>();
        String absolutePathOfImage = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

        // No selection is passed, so every image row is read and the bucket is matched in Java;
        // DATE_ADDED DESC puts the newest images first, and that order is kept.
        Cursor cursor = getBaseContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String bucket_name = cursor.getString(0);
            // The comparison runs on the extra, so rows with a null bucket name simply don't
            // match.
            if (bucket.equals(bucket_name)) {
                ImagePick imageFolder = new ImagePick();
                absolutePathOfImage = cursor.getString(1);
                imageFolder.setPath(absolutePathOfImage);
                listAllImages.add(imageFolder);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return listAllImages;
    }


    @Override
    public void click(int position) {
        // Both values are reset before counting, so a deselection that leaves none picked disables
        // Add again.
        total = 0;
        canAdd = false;
        for (int i = 0; i < arrImagePick.size(); i++) {
            if (arrImagePick.get(i).isPicked()) {
                total++;
                canAdd = true;
            }
        }

        if (!canAdd) {
            btnAdd.setClickable(false);
            btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
            btnAdd.setTextColor(getResources().getColor(R.color.black));
        } else {
            btnAdd.setClickable(true);
            btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
            btnAdd.setTextColor(getResources().getColor(R.color.white));
        }

        // With an empty grid, 0 equals 0, so the box is checked; with 10 images and 9 picked it is
        // unchecked.
        if (total == arrImagePick.size()) {
            cbPickAll.setChecked(true);
        } else {
            cbPickAll.setChecked(false);
        }
    }

    public List<String> getAllPathImagePicked() {
        List<String> arrPath = new ArrayList<>();
        for (int i = 0; i < arrImagePick.size(); i++) {
            if (arrImagePick.get(i).isPicked()) {
                arrPath.add(arrImagePick.get(i).getPath());
            }
        }
        return arrPath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                intent = new Intent();
                List<String> arrPathString = new ArrayList<>();
                arrPathString = getAllPathImagePicked();
                // The cast holds because getAllPathImagePicked always returns an ArrayList.
                intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrPathString);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.cb_pick_all:
                // The new checkbox state is read after the toggle; here Add is enabled whatever
                // the number of images.
                if (cbPickAll.isChecked()) {
                    for (int i = 0; i < arrImagePick.size(); i++) {
                        if (!arrImagePick.get(i).isPicked()) {
                            arrImagePick.get(i).setPicked(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    btnAdd.setClickable(true);
                    btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                    btnAdd.setTextColor(getResources().getColor(R.color.white));
                } else {
                    for (int i = 0; i < arrImagePick.size(); i++) {
                        if (arrImagePick.get(i).isPicked()) {
                            arrImagePick.get(i).setPicked(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    // Unchecking clears every picked flag and disables Add, matching what click
                    // computes for zero picks.
                    btnAdd.setClickable(false);

                    btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                    btnAdd.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.img_back:
                // Back sends RESULT_CANCELED with no paths attached.
                intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }
}
