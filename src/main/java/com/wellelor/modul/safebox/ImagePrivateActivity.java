/*
 * Shows one image full screen. Glide loads the path passed as an intent extra and shows a fallback
 * drawable if the load fails. The back icon closes the screen, and tapping the image shows or
 * hides the toolbar.
 */
package com.wellelor.modul.safebox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

public class ImagePrivateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers pass the image path; initView reads it back with this
     * same constant.
     */
    public static String IMAGE_PATH = "IMAGE_PATH";
    private ImageView imgBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_private);
        initView();
    }

    private void initView() {
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(view -> {
            this.finish();
        });

        // The back icon is wired before this check, so it still works when there is no intent; the
        // image then stays empty and taps on it do nothing.
        if (getIntent() == null) return;
        String imagePath = getIntent().getStringExtra(ImagePrivateActivity.IMAGE_PATH);
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        ImageView imvImagePrivate = findViewById(R.id.imageview);
        Glide.with(this)
                .load(imagePath).error(R.drawable.ic_safe_box)
                .into(imvImagePrivate);
        // Tapping the image toggles the toolbar
        imvImagePrivate.setOnClickListener(view -> {
            // Each tap flips between GONE and VISIBLE; INVISIBLE is never set here, so any state
            // other than GONE is treated as shown.
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
