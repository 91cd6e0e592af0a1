/*
 * Shows every gallery image whose bucket display name matches the "bucket" extra in a four-column
 * grid, lets the user tick images one by one or all at once, and returns the ticked file paths.
 * The list built in onCreate is passed to the adapter together with this activity as its OnClick
 * callback. The activity then reads the picked flags of that list to enable the Add button and to
 * keep the pick-all box in step. Add is enabled only while at least one image is picked; pressing
 * it returns the paths under "arr_path" with RESULT_OK, while the back arrow returns result code
 * 0.
 */
package com.wellelor.modul.safebox;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelor.modul.safebox.hile.ImagePick;
import com.wellelor.modul.safebox.hile.OnClick;
import com.wellelor.modul.safebox.hile.adapater.ImagePickerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickImageActivity extends AppCompatActivity implements View.OnClickListener, OnClick {
    private ImageView imgBack;
    private CheckBox cbPickAll;
    private RecyclerView rcvImagePick;
    private ImagePickerAdapter adapter;
    /**
     * Backs the grid and is the only source of picked state this activity reads; onCreate replaces
     * it with the query result.
     */
    private List<ImagePick> arrImagePick = new ArrayList<>();
    private Button btnAdd ;
    private Intent intent;
    private String bucket;
    /**
     * Scratch values for click(): both are reset and recomputed on every call, so they carry
     * nothing from one tap to the next.
     */
    private int total =0;
    private boolean canAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image_music);
        cbPickAll  = findViewById(R.id.cb_pick_all);
        btnAdd = findViewById(R.id.btn_add);
        rcvImagePick = findViewById(R.id.rcv_all_image_pick);
        imgBack = findViewById(R.id.img_back);

        cbPickAll.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a click listener makes the view
        // clickable again; the button starts disabled until something is picked.
        btnAdd.setClickable(false);

        // Read before getAllImage, which compares every row against this value.
        bucket = getIntent().getStringExtra("bucket");
        arrImagePick = getAllImage();
        // set layout cho list item
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 4,  GridLayoutManager.VERTICAL, false);
        rcvImagePick.setLayoutManager(layoutManager);
        // set adapter cho  item
        adapter = new ImagePickerAdapter(getBaseContext(), arrImagePick, this);
        rcvImagePick.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        // The picker is finished when the top activity belongs to another package, so
        // it is not kept alive behind another app's screen.
        if (isApplicationSentToBackground(getBaseContext())) {
            finish();
        }
        super.onStop();
    }

    /**
     * True only when a task is reported and its top activity's package is not this app's.
     * An empty task list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                // App went to background
                return true;
            }
        }
        return false;
    }
    // phương thức get tất cả ảnh
    public List<ImagePick> getAllImage() {
        List<ImagePick> listImage = new ArrayList<>();
        final String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

        // Rows come newest first (DATE_ADDED DESC), so the grid and the returned paths keep that
        // order; the whole image table is read, and the loop below does the bucket filtering.
        Cursor cursor = getBaseContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC" );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column 0 is BUCKET_DISPLAY_NAME and 1 is DATA, following the order of columns;
            // because equals is called on bucket, a row with a null bucket name simply doesn't
            // match.
            if (bucket.equals(cursor.getString(0))) {
                ImagePick image = new ImagePick();
                image.setPath(cursor.getString(1));
                listImage.add(image);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return listImage;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            // Result code 0 is RESULT_CANCELED; the empty intent carries no paths.
            intent = new Intent();
            setResult(0, intent);
            finish();
        } else if (view.getId() == R.id.btn_add) {
            intent = new Intent();
            List<String> arrPath = new ArrayList<>();
            // Paths come out in list order, which is newest first.
            arrPath =  getAllPathImagePicked();
            intent.putStringArrayListExtra("arr_path", (ArrayList<String>) arrPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.cb_pick_all) {
            // Only items whose flag differs are changed and redrawn: with 3 of 10 already picked,
            // ticking the box notifies 7 items.
            if (cbPickAll.isChecked()) {
                for (int i = 0; i<arrImagePick.size(); i++) {
                    if (!arrImagePick.get(i).isPicked()) {
                        arrImagePick.get(i).setPicked(true);
                        adapter.notifyItemChanged(i);
                    }
                }
                btnAdd.setClickable(true);
                btnAdd.setBackground(getResources().getDrawable(R.drawable.select_add_image));
                btnAdd.setTextColor(getResources().getColor(R.color.white));

            } else {
                for (int i = 0; i<arrImagePick.size(); i++) {
                    if (arrImagePick.get(i).isPicked()) {
                        arrImagePick.get(i).setPicked(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                btnAdd.setClickable(false);
                btnAdd.setBackgroundColor(getResources().getColor(R.color.grey));
                btnAdd.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void click(int pos) {
        total = 0;
        canAdd = false;
        for (int i = 0; i<arrImagePick.size(); i++) {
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

        if (total == arrImagePick.size()) {
            cbPickAll.setChecked(true);
        } else {
            cbPickAll.setChecked(false);
        }
    }



    /**
     * Collects the path of every picked image in list order; the list is empty when nothing is
     * picked.
     */
    public List<String> getAllPathImagePicked() {
        List<String> arrPath = new ArrayList<>();
        for (int i = 0; i < arrImagePick.size(); i++) {
            if (arrImagePick.get(i).isPicked()) {
                arrPath.add(arrImagePick.get(i).getPath());
            }
        }
        return  arrPath;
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
