package com.sysafen.viewer.screen.activity_music;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.ChooseSongAdapter;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.ListSong;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.model.model_music.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick device songs and copies them into the song table of the most recently stored
 * playlist. Returns RESULT_OK once at least one song is added.
 */
public class AddSongActivity extends AppCompatActivity {
    private CheckBox cbCheckAll;
    private ListView lvchooseSong;
    private ImageView imgBack;
    private Button btnAddSong;
    private List<Song> arrSong = new ArrayList<>();
    private ChooseSongAdapter adapter;
    private Database database = new Database(AddSongActivity.this, "Data.db", null, 1);
    private int totalSongOfList = 0;
    private LinearLayout llLoad;
    private int potisionList;
    private List<ListSong> arrListSong = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song);
        initView();
        // Falls back to 100 when the extra is absent.
        potisionList = getIntent().getIntExtra("potision", 100);
        getData();
    }

    private void getData() {
        arrListSong = getListSong();
    }

    /*
     * hàm truy vấn danh sách playlist được lưu trong Database
     * */
    private List<ListSong> getListSong() {
        List<ListSong> listSongs = new ArrayList<>();
        // Columns are read by position: 0 is the id, 1 the name and 2 the total. On an empty table
        // moveToFirst leaves the cursor after the last row, so an empty list is returned.
        Cursor dataPlaylist = database.getData("SELECT*FROM ListSong");
        dataPlaylist.moveToFirst();
        while (!dataPlaylist.isAfterLast()) {
            ListSong listSong = new ListSong();
            listSong.setiD(dataPlaylist.getString(0));
            listSong.setNameList(dataPlaylist.getString(1));
            listSong.setTotalSong(dataPlaylist.getString(2));
            listSongs.add(listSong);
            dataPlaylist.moveToNext();
        }
        return listSongs;
    }

    private void initView() {
        cbCheckAll = findViewById(R.id.cb_check_all);
        lvchooseSong = findViewById(R.id.lv_choose_song);
        imgBack = findViewById(R.id.img_back);
        btnAddSong = findViewById(R.id.btn_add_song);
        llLoad = findViewById(R.id.ll_load);

        // Back gives RESULT_CANCELED. With nothing added, onDestroy then deletes the playlist.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        // These Song objects hold the isChoose flags that the adapter toggles and doInBackground
        // reads.
        arrSong = new MediaManager(this).getAllSong();

        /*
         * khởi tạo và đầu ra adapter cho listview là arraylist bài hát
         * */
        adapter = new ChooseSongAdapter(arrSong, this);
        lvchooseSong.setAdapter(adapter);

        /*
         * bắt sự kiện click vào button add song để thêm các bài hát được chọn vào playlist
         * */
        btnAddSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AddAsyntask().execute();
            }
        });
        /*
        * bắt sự kiện click check lên all bài hát có trong listview
        * */
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-all overwrites every song's flag, including ones ticked one by one.
                if (cbCheckAll.isChecked()) {
                    for (int i = 0; i < arrSong.size(); i++) {
                        arrSong.get(i).setChoose(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    for (int i = 0; i < arrSong.size(); i++) {
                        arrSong.get(i).setChoose(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /*
     * asyntask để tạo table và thêm các bài hát vào database được chọn
     * */
    private class AddAsyntask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is shown before the database work starts.
            llLoad.setVisibility(View.VISIBLE);
        }

        /**
         * The target table is "list" plus the id of the last playlist row read in getData. An
         * empty playlist table makes get(-1) throw here.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // tạo table cho danh sách bài hát được chọn
            String create = "CREATE TABLE IF NOT EXISTS list" + arrListSong.get(arrListSong.size() - 1).getiD() +
                    "(path NVARCHAR(500),name_song NVARCHAR(200),singer NVARCHAR(100),image NVARCHAR(500),id_album NVARCHAR(200))";
            database.queryData(create);
            //vòng lặp xét các bài hát được chọn dựa vào checkbox
            for (int i = 0; i < arrSong.size(); i++) {
                if (arrSong.get(i).getIsChoose()) {
                    // insert bài hát vào table mới tạo với điều kiện được chọn
                    database.insertSongToList(arrSong.get(i), "list" + arrListSong.get(arrListSong.size() - 1).getiD());
                    // tăng biến đếm lên
                    totalSongOfList++;
                }
            }
            // kiểm tra xem nếu số bài hát được chọn lớn hơn > 0 thì update cho bảng ListSong
            if (totalSongOfList > 0) {
                // The count is stored as text with a suffix, for example 3 songs give "3 bài hát".
                // The id is concatenated unquoted.
                String updateTotalSong = "UPDATE ListSong SET total_song = '" + totalSongOfList + " ba\u0300i ha\u0301t' WHERE id = " + arrListSong.get(arrListSong.size() - 1).getiD();
                database.queryData(updateTotalSong);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // nếu số bài đc chọn khác 0 thì mới đc chuyển trang khi add thành công
            if (totalSongOfList != 0) {
                Intent intent = new Intent();
                if (totalSongOfList > 0) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                llLoad.setVisibility(View.VISIBLE);
                finish();
            } else {
                llLoad.setVisibility(View.GONE);
                Toast.makeText(getApplication(), "Hãy chọn bài hát ", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * If the screen closes with no song added, the playlist just created (the last row) and its
     * song table are removed, so no empty playlist is left behind. Each delete has its own try, so
     * the first failing does not skip the second.
     */
    @Override
    protected void onDestroy() {
        // kiểm tra số bài hát có >0 hay = 0
        if (totalSongOfList == 0 && isFinishing()){
            try {
                // nếu = 0 thì xóa các bài hát và playlist trong database
                database.deleteSongsOfList("list" + arrListSong.get(arrListSong.size() - 1).getiD());
            } catch (Exception ex){
            }
            try {
                database.deleteListSong(arrListSong.get(arrListSong.size() - 1));
            } catch (Exception ex){
            }
        }
        super.onDestroy();
    }
}
