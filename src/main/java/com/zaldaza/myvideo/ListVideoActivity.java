/*
 * Lists the videos on shared storage in a single-column RecyclerView, or, when launched with a
 * data URI, resolves that one video and hands it to the play activity. onCreate checks the storage
 * permission first, and once it is granted getFileOpen runs before initView. initView reads the
 * MediaStore newest first, keeps the larger entries and builds the adapter. The chosen sort (date,
 * name or size) is saved in SharedPreferences under STATE_FILTER_VIDEO and applied again on the
 * next launch. Per-field counters reverse the direction each time the same sort is picked again.
 */
package com.zaldaza.myvideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.myvideo.Adapter.VideoAdapter1;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.myvideo.model.video_l;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ListVideoActivity extends AppCompatActivity {
    Context context;

    private RecyclerView recyclerView;
    /**
     * Holds the rows in query order, newest modification first. filterByState sorts a copy, so
     * this list keeps that order after every sort.
     */
    private ArrayList<video_l> video_list;
    private Cursor videocursor;
    private int video_column_index;
    /**
     * Number of rows returned by the MediaStore query before the size cutoff, so it can be larger
     * than video_list.size().
     */
    int count;
    SharedPreferences sharedPreferences;

    /**
     * Static, so other classes can reach the current adapter without a reference to this activity.
     * It is replaced each time initView runs.
     */
    public static VideoAdapter1 adapter;

    private int REQUEST_STORAGE = 2222;
    private String[] PERMISSION_LIST =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Index of the current sort: 0 is date, 1 is name and 2 is size. openMenuFilter also uses it
     * as a menu item position, so the filter menu must list its items in that same order.
     */
    int stateFilter = 0;
    /**
     * Direction counters. An odd value sorts in reverse (newest, Z to A, or largest first) and an
     * even value sorts in natural order. Each starts at 1, so the first sort by any field is
     * reversed.
     */
    private int sortName = 1;
    private int sortDate = 1;
    private int sortSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_video);

        // Both steps run here only when permission is already held. Otherwise
        // onRequestPermissionsResult runs the same pair once the user answers.
        if (checkPermissionAvailable()) {
            getFileOpen(getIntent());
            initView();
        }
    }

    /**
     * Runtime permissions do not exist below Android 6.0, so it returns true there. On newer
     * versions, the first missing permission triggers a request for the whole list and returns
     * false, and the answer arrives later in onRequestPermissionsResult.
     */
    private Boolean checkPermissionAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : PERMISSION_LIST) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSION_LIST, REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // This reads grantResults instead of requesting again. If the permission was not
            // granted, the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getFileOpen(getIntent());
                initView();
            } else {
                finish();
            }
        }
    }

    /**
     * Wires the back button, reads every video row into video_list and attaches the adapter. After
     * that it applies any saved sort and wires the filter button, and it must run after
     * setContentView because every view is looked up by id.
     */
    private void initView() {

        ImageView btnBack = this.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());

        recyclerView = this.findViewById(R.id.recycler_view);

        video_list = new ArrayList<>();

        System.gc();

        String[] proj = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION};
        // Sorted by DATE_MODIFIED descending, so state 0 (date) already shows the newest first
        // without any call to filterByState.
        videocursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        );
        count = videocursor.getCount();
        // Each row becomes one video_l, and each field's column index is looked up again before
        // the cursor is moved to row i and read.
        for (int i = 0; i < count; i++) {

            video_column_index = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
            videocursor.moveToPosition(i);
            String path = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            videocursor.moveToPosition(i);
            String title = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            videocursor.moveToPosition(i);
            String duration = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            videocursor.moveToPosition(i);
            String resolution = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            videocursor.moveToPosition(i);
            long space = videocursor.getLong(video_column_index);

            // The displayed date comes from the file's own lastModified, not from the
            // DATE_MODIFIED column. File.lastModified returns 0 for a missing or unreadable path,
            // which formats as the epoch in local time.
            File file = new File(path);
            String objDate = new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(file.lastModified()));
            Log.e("DEV", "TEST size : " + title + "; " + path);
            // skip videos of 20 KB or less
            if (space > 20480) {
                video_list.add(new video_l(path, title, duration, resolution, space, objDate));
            }
        }
        // Closed before the adapter is built, since every value needed has already been copied
        // into video_l objects.
        videocursor.close();
        adapter = new VideoAdapter1(this, video_list);
        recyclerView_code();
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // A saved state of 0 is skipped because the query order already matches it. For example, a
        // saved 2 sorts by size with sortSize still at 1, which puts the largest first.
        stateFilter = sharedPreferences.getInt("STATE_FILTER_VIDEO", 0);
        if (stateFilter != 0) {
            filterByState(stateFilter);
        }
        ImageView btn_filter = findViewById(R.id.btn_filter_file);
        btn_filter.setOnClickListener(this::openMenuFilter);
    }

    /**
     * Marks the current sort in the popup using stateFilter as an item position, then re-sorts
     * whenever the user picks an item.
     */
    private void openMenuFilter(View v) {
        // menu filter file
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.filter_menu_video);
        Menu menu = popup.getMenu();
        Log.i("LOG_TAG", "Menu class: " + menu.getClass().getName());
        menu.getItem(stateFilter).setChecked(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each branch sets the state, sorts and then increments the counter. The
                // comparator reads the counter while Collections.sort runs, so the increment only
                // affects the next pick. For example, a first tap on name sorts with sortName 1 (Z
                // to A), sortName becomes 2, and a second tap sorts A to Z.
                int state = item.getItemId();
                Log.e("filterByState", "onMenuItemClick: " + state);
                if (state == com.zaldaza.myvideo.R.id.filter_date) {
                    stateFilter = 0;
                    filterByState(0);
                    sortDate++;
                } else if (state == com.zaldaza.myvideo.R.id.filter_name) {
                    stateFilter = 1;
                    filterByState(1);
                    sortName++;
                } else if (state == com.zaldaza.myvideo.R.id.filter_size) {
                    stateFilter = 2;
                    filterByState(2);
                    sortSize++;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Saves the state before sorting, so the choice persists even if the sort finds nothing to
     * order.
     */
    private void filterByState(int state) {
        sharedPreferences.edit().putInt("STATE_FILTER_VIDEO", state).apply();
        Log.e("filterByState", "Size: " + "state: " + state);
        ArrayList<video_l> listData = video_list;
        // Falls back to the adapter's current data when video_list is null or empty.
        if (listData == null || listData.isEmpty()) {
            listData = adapter.getListData();
        }
        // Sorts a copy, so video_list stays in query order and every sort starts from newest
        // first. Collections.sort is stable, so items with equal keys keep that newest-first
        // order.
        ArrayList<video_l> list1 = new ArrayList<>();
        list1.addAll(listData);

        Log.e("filterByState", "Size: " + list1.size() + "; state: " + state);
        if (state == 1) {
            Collections.sort(list1, new Comparator<video_l>() {
                @Override
                public int compare(video_l obj1, video_l obj2) {
                    String name1;
                    String name2;
                    try {
                        name1 = obj1.getTxt_video_name();
                        name2 = obj2.getTxt_video_name();
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception1: " + e);
                        return 0;
                    }
                    // Case is ignored, so names that differ only in letter case compare equal and
                    // keep their earlier relative order.
                    int value = name1.compareToIgnoreCase(name2);
                    if (sortName % 2 == 0) {
                        return value;
                    } else {
                        return -value;
                    }
                }
            });
        } else if (state == 0) {
            Collections.sort(list1, new Comparator<video_l>() {
                @Override
                public int compare(video_l obj1, video_l obj2) {
                    int value = 0;
                    try {
                        // Sorts by the file system's modification times, which is the same source
                        // as the displayed date, not the MediaStore column.
                        File file1 = new File(obj1.getPath());
                        File file2 = new File(obj2.getPath());
                        long date1 = file1.lastModified();
                        long date2 = file2.lastModified();
                        // Times are cut to whole seconds before comparing, so files modified
                        // within the same second compare equal.
                        value = Long.compare(date1 / 1000, date2 / 1000);
                        if (sortDate % 2 == 0) {
                            return value;
                        } else {
                            return -value;
                        }
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception2: " + e);
                        // If an exception is thrown before value is set, this returns 0, so the
                        // pair counts as equal.
                        return value;
                    }
                }
            });
        } else if (state == 2) {
            Collections.sort(list1, new Comparator<video_l>() {
                @Override
                public int compare(video_l obj1, video_l obj2) {
                    int sort = 0;
                    try {
                        long size1 = obj1.getSpace();
                        long size2 = obj2.getSpace();
                        // Integer division makes sizes in the same 1000-byte band compare equal.
                        // For example, 5000 and 5999 both give 5.
                        sort = Long.compare(size1 / 1000, size2 / 1000);
                        if (sortSize % 2 == 0) {
                            return sort;
                        } else {
                            return -sort;
                        }
                    } catch (Exception e) {
                        Log.e("filterByState", "Exception3: " + e);
                    }
                    // Reached only after an exception, with sort still 0, so the pair counts as
                    // equal.
                    return sort;
                }
            });
        }
        Log.e("filterByState1", "Size1: " + list1.size() + "; state: " + state);
        // The adapter is built in initView, so this check covers a call that arrives before
        // initView has run.
        if (adapter != null) {
            adapter.updateList(list1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("DEV1", "onStart: " + getIntent() + "; ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("DEV1", "onResume: " + getIntent() + "; ");
    }

    /**
     * Handles a launch that carries a data URI. If the URI resolves to a video, the player is
     * started and this screen finishes. If it does not, the method returns and the list is built
     * as usual.
     */
    private void getFileOpen(Intent intent) {
        if (intent == null) {
            return;
        }
        Log.e("DEV1", "getFileOpen: " + intent + "; ");
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        Log.e("DEV1", "getFileOpen: " + "uri: " + uri.toString());
        // A URI whose text contains "root/data" skips the MediaStore lookup. A placeholder item is
        // built with the URI string as path, its authority as title, a size of 1 and fixed label
        // strings.
        if (uri.toString().contains("root/data")) {
            Log.e("DEV1", "getFileOpen: " + "uri1: " + uri.toString());
            String path = uri.toString();
            String title = uri.getAuthority();
            String duration = "duration";
            String resolution = "resolution";
            String objDate = "date";
            video_l item = new video_l(path, title, duration, resolution, 1, objDate);
            ArrayList<video_l> listData = new ArrayList<>();
            listData.add(item);
            // The player reads its list from the static CommonUtilities.FinalVideoList, so that
            // list is set before startActivity. A "position" of 0 selects its only entry, and
            // finish removes this screen from the back stack.
            Intent vIntent = new Intent(this, play.class);
            CommonUtilities.FinalVideoList = listData;
            vIntent.putExtra("position", 0);
            startActivity(vIntent);
            finish();
            return;
        }

        // Returns null when no row matches or both lookups fail. In that case nothing is started
        // and the normal list is shown.
        video_l item = getVideoByUri(uri);
        if (item == null) {
            return;
        }
        Log.e("DEV1", "video: " + "uri: " + item.getTxt_video_name());
        try {
            ArrayList<video_l> listData = new ArrayList<>();
            listData.add(item);
            Intent vIntent = new Intent(this, play.class);
            CommonUtilities.FinalVideoList = listData;
            vIntent.putExtra("position", 0);
            startActivity(vIntent);
            finish();
        } catch (Exception e) {
            Log.e("DEV1", "video: " + "Exception: " + e.getMessage());
        }

    }

    /**
     * Queries the given URI directly, which works when it is a MediaStore content URI, and reads
     * the first row. Any exception, including the NullPointerException from a null cursor at
     * getCount, falls back to getVideoByName. An empty cursor returns null without trying that
     * fallback.
     */
    @Nullable
    private video_l getVideoByUri(Uri uri) {

        String[] proj = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION};
        try (Cursor videocursor = getContentResolver().query(uri, proj, null,
                    null, null
            )) {
            int count1 = videocursor.getCount();
            if (count1 <= 0) {
                return null;
            }
            Log.e("DEV1", "video: " + "count: " + count1);

            int video_column_index = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
            videocursor.moveToPosition(0);
            String path = videocursor.getString(video_column_index);
            Log.e("DEV1", "video: " + "data: " + path);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            videocursor.moveToPosition(0);
            String title = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            videocursor.moveToPosition(0);
            String duration = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            videocursor.moveToPosition(0);
            String resolution = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            videocursor.moveToPosition(0);
            long space = videocursor.getLong(video_column_index);

            File file = new File(path);
            String objDate = new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(file.lastModified()));

            video_l item = new video_l(path, title, duration, resolution, space, objDate);
            Log.e("DEV1", "TRUE: " + "video: " + item.toString());
            return item;
        } catch (Exception e) {
            Log.e("DEV1", "Exception: " + "uri" + e);
            return getVideoByName(uri);
        }
    }

    /**
     * Looks the video up by the URI's last path segment. The filter DATA LIKE "%name" matches any
     * path ending in that segment, so "clip.mp4" matches "/storage/emulated/0/Movies/clip.mp4".
     * With no sort order, only the first matching row is used when several paths end alike.
     */
    @Nullable
    private video_l getVideoByName(Uri uri) {
        String fileName = uri.getLastPathSegment();
        String[] proj = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION};
        // Images.Media.DATA and Video.Media.DATA are the same column inherited from MediaColumns,
        // so this filters on the video's path.
        String selection = MediaStore.Images.Media.DATA + " LIKE ?";
        // A null last segment becomes the text "null" through string concatenation, giving the
        // pattern "%null".
        String selectionArgs = "%" + fileName;
        try (Cursor videocursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection,
                    new String[]{selectionArgs}, null
            )) {
            int count1 = videocursor.getCount();
            if (count1 <= 0) {
                return null;
            }
            Log.e("DEV1", "video2: " + "count: " + count1);

            int video_column_index = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
            videocursor.moveToPosition(0);
            String path = videocursor.getString(video_column_index);
            Log.e("DEV1", "video2: " + "data: " + path);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            videocursor.moveToPosition(0);
            String title = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            videocursor.moveToPosition(0);
            String duration = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            videocursor.moveToPosition(0);
            String resolution = videocursor.getString(video_column_index);

            video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            videocursor.moveToPosition(0);
            long space = videocursor.getLong(video_column_index);

            File file = new File(path);
            String objDate = new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(file.lastModified()));

            video_l item = new video_l(path, title, duration, resolution, space, objDate);
            Log.e("DEV1", "TRUE: " + "video2" + item.toString());
            return item;
        } catch (Exception e) {
            // Any failure, including a null cursor, ends in a null return, and the caller then
            // shows the normal list.
            Log.e("DEV1", "Exception: " + "uri2" + e);
        }
        return null;
    }

    /**
     * A GridLayoutManager with a span count of 1 lays the items out in one vertical column. The
     * method must run after the adapter is created, because it attaches whatever adapter the
     * static field holds.
     */
    public void recyclerView_code() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

}
