/*
 * Lists the device's videos from MediaStore in a grid, with an AdMob banner below. onCreate reads
 * external video entries newest first by date taken, keeps only those whose file still exists, and
 * hands them to VideoAdapter in a GridLayoutManager whose column count comes from CaculatorColumns
 * with 190.0F. It then loads the banner into ll_ads through the AdsTask instance.
 */
package com.sysafen.viewer.screen.activity_music;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.documentreader.ads.AdsTask;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.VideoAdapter;
import com.sysafen.viewer.model.model_music.Video;
import com.sysafen.viewer.view.CaculatorColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends AppCompatActivity {
    private List<Video> arrVideo = new ArrayList<>();
    private LinearLayout llAds;
    private RecyclerView rcvVideo;
    private VideoAdapter adapter;
    private ImageView imgBack;
    private AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsTask = AdsTask.getInstance(this);
        setContentView(R.layout.activity_video);

        llAds = findViewById(R.id.ll_ads);
        rcvVideo = findViewById(R.id.rcv_video);
        // The MediaStore query runs synchronously in onCreate, before the adapter is created.
        arrVideo = getAllVideoFromGallery();
        imgBack = findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), CaculatorColumns.calculateNoOfColumns(getBaseContext(), 190.0F), GridLayoutManager.VERTICAL, false);


        adapter = new VideoAdapter(this, arrVideo);
        rcvVideo.setLayoutManager(gridLayoutManager);
        rcvVideo.setAdapter(adapter);
        adsTask.loadBannerAdsAdmob(llAds);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public List<Video> getAllVideoFromGallery() {
        List<Video> listOfVideos = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATA is listed twice, and MediaStore.Video.Thumbnails.DATA names the same "_data"
        // column, so each video's thumbnail URL is its own file path.
        final String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        Cursor cursor =
                getApplicationContext().getContentResolver().query(uri, columns, null,
                        null, "datetaken DESC");
        int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int columnIndexOrThrow_DISPLAY_NAME = cursor.getColumnIndexOrThrow("_display_name");
        // The returned index is unused; the call only throws if the "_id" column is missing.
        cursor.getColumnIndexOrThrow("_id");
        int columnIndexOrThrow_DATA = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String videoPath = cursor.getString(pathIndex);
            File file = new File(videoPath);
            // Entries whose file is no longer on disk are skipped, so the list can be shorter than
            // the cursor.
            if (file.exists()) {
                Video video = new Video();
                video.setUrlMain(videoPath);
                final String thumbnailURI = cursor.getString(columnIndexOrThrow_DATA);
                video.setUrlImage(thumbnailURI);
                String videoName = cursor.getString(columnIndexOrThrow_DISPLAY_NAME);
                video.setName(videoName);
                listOfVideos.add(video);
            }
            cursor.moveToNext();
        }
        // The cursor is closed once every row has been read.
        cursor.close();
        return listOfVideos;
    }

    /**
     * Each finish, including the back button's, plays the same close animation as the song list
     * screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.up_close_animation);
    }
}
