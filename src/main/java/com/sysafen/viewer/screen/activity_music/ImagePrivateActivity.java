/*
 * Shows the app's private images in a Gallery, opened at the index passed by the launching screen.
 * getData lists the files in the image folder under the app's internal files directory and wraps
 * each one in a PicturePrivate. initView then hands that list to the adapter and selects the start
 * index.
 */
package com.sysafen.viewer.screen.activity_music;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.PictureDetailPrivateAdapter;
import com.sysafen.viewer.model.model_music.PicturePrivate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePrivateActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvNameImage;
    private ImageView imgBack;
    private Gallery rcvImagePrivate;
    private PictureDetailPrivateAdapter adapter;
    private List<PicturePrivate> arrPicturePrivate = new ArrayList<>();
    private File directory;
    private File[] files;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_private);
        // getData must run before initView, because the adapter is built from arrPicturePrivate
        // and the selection uses position.
        getData();
        initView();
    }

    private void initView() {
        tvNameImage = findViewById(R.id.tv_name_image_private);
        imgBack = findViewById(R.id.img_back);
        rcvImagePrivate = findViewById(R.id.rcv_image_private);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new PictureDetailPrivateAdapter(getApplicationContext(), arrPicturePrivate);
        rcvImagePrivate.setAdapter(adapter);
        // position indexes the listFiles order. If it is beyond the number of files, nothing
        // useful is selected.
        rcvImagePrivate.setSelection(position);
    }

    @Override
    public void onClick(View v) {
    }

    public void getData() {
        // The index arrives as a string extra. A missing or non-numeric value makes parseInt throw
        // a NumberFormatException.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        directory = new File(getFilesDir().getAbsolutePath() + File.separator +
                getString(R.string.root_directory) + File.separator +
                getString(R.string.root_image));
        // listFiles returns null when the folder does not exist or cannot be read. The null check
        // then leaves the list empty.
        files = directory.listFiles();
        // Clearing first keeps a repeated call from adding the same files twice.
        arrPicturePrivate.clear();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                PicturePrivate picturePrivate = new PicturePrivate();
                picturePrivate.setName(files[i].getName());
                picturePrivate.setPathPrivate(files[i].getAbsolutePath());
                arrPicturePrivate.add(picturePrivate);
            }
        }
    }
}
