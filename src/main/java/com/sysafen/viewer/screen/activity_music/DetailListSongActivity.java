/*
 * Shows the songs of one stored playlist, with a mini player bar driven by a bound MyService.
 * onCreate starts LoadAsyntask, which opens the database off the main thread, then on the UI
 * thread builds the views, reads the playlist table, drops rows whose files are gone and attaches
 * the adapter. After that it checks the storage read permission, starts and binds the service, and
 * starts a 50 ms loop that refreshes the bar. The adapter calls back into this activity to play a
 * row, change favorites, remove a row from the playlist or delete the file; deleting a file
 * outside public external storage first round-trips through a volume access request. arrSongOfList
 * is handed to the media manager by reference, so reference equality tells whether this playlist
 * is the one playing, and isCreate marks when the bar's title, artwork and recently-played entry
 * must be refreshed.
 */
package com.sysafen.viewer.screen.activity_music;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.adapter_music.RecycleViewSongAdapter;
import com.sysafen.viewer.callback.AddToLove;
import com.sysafen.viewer.callback.DeleteFavorite;
import com.sysafen.viewer.callback.DeleteFromList;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.callback.UpdateData;
import com.sysafen.viewer.constans.Const;
import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.Song;
import com.sysafen.viewer.service_music.MyService;
import com.sysafen.viewer.util.util_music.NewFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements every adapter callback interface itself, so it is passed as each
 * listener when the adapter is built in onProgressUpdate.
 */
public class DetailListSongActivity extends AppCompatActivity implements View.OnClickListener,EventClick,AddToLove,
		DeleteFavorite,DeleteFromList, UpdateData{
	/**
	 * Rows shown in the list. onClick(int) hands this same object to the media manager, so later
	 * == checks detect that this playlist is playing, and any removal here also shrinks the
	 * playing queue.
	 */
	private List<Song> arrSongOfList=new ArrayList<>();
	private  LinearLayout llMusicBar;

	private RecycleViewSongAdapter adapter;
	//điều khiển
	private ImageView imgBack;
	private TextView tvnameSongBar;
	private TextView tvSingerBar;
	private TextView tvNameList;
	private ImageView imgSearch;
	/**
	 * Counts playlist rows dropped in getSongOfList because their file no longer exists; a nonzero
	 * value makes getPermisstion show a toast.
	 */
	private  int checkNotExist;
	private CircleImageView cimgAvata;
	private LinearLayout llLoad;

	//
	private ImageView imgPlay, imgNext, imgLove;
	private  RecyclerView rcvSongOfList;

	private MyService myService;
	private Database database;
	/**
	 * Suffix of the playlist table name, read from the "id_list" extra; queries use the table
	 * "list"+ID_List.
	 */
	private  String ID_List;

	private List<Song> arrLoveSong =new ArrayList<>();
	private List<Song> arrRecetly =new ArrayList<>();
	/**
	 * The row chosen for deletion is kept in fields because the access request returns to
	 * onActivityResult, which gets only the request code and the tree Uri.
	 */
	private Song song;//bai hat dc chon de xoa
	private  int clickPosition;
	/**
	 * Root of the granted storage tree; deleteFile walks it down with findFile and reassigns this
	 * field, so after a walk it points at the file or is null.
	 */
	private DocumentFile pickedDir;
	private  static  final int  DELETE_CODE=97;
	/**
	 * When true, the next upDateUI tick reloads title, singer and artwork and records a
	 * recently-played entry. Play, next, onRestart and the ACTION_FOCUS broadcast set it; upDateUI
	 * clears it.
	 */
	private boolean isCreate=true;

	private IntentFilter intentFilter = new IntentFilter();
	private BroadcastReceiver updateFocus;

	/**
	 * Keeps the service from the local binder. myService stays null until the connection
	 * completes, so the refresh loop skips work, and click handlers that dereference it fail into
	 * their catch blocks.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MyService.LocalBinder binder = (MyService.LocalBinder) service;
			myService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	Handler handler = new Handler();
	/**
	 * Reposts itself every 50 ms whether or not the service is bound. Exceptions from upDateUI,
	 * such as a stale queue index, are swallowed so the loop keeps running; onDestroy removes it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (myService != null){
				try {
					upDateUI();
				}catch (Exception e){

				}
			}
			handler.postDelayed(this, 50);
		}
	};
	@Override
	public void callBackAddLove(int position) {
		// Favorites are reloaded from the database before the check, so a change made on another
		// screen is seen; checkLove matches by path only.
		arrLoveSong= getListLoveSong();
		if(checkLove(arrSongOfList.get(position))==false){
			database.insertSong(arrSongOfList.get(position));
			arrLoveSong= getListLoveSong();
			Toast.makeText(this, getString(R.string.Favorited), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this,getString(R.string.The_song_already_exists_in_the_favorite), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void callBackDeleteFavorite(int position) {
		// Removal is reported only when the song's path is in the cached favorites; otherwise
		// nothing is deleted and a message is shown.
		if(checkLove(arrSongOfList.get(position))==true){
			database.deleteSong(arrSongOfList.get(position));
			arrLoveSong= getListLoveSong();
			Toast.makeText(this,  getString(R.string.Cancel_Favorite), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this,  getString(R.string.Songs_do_not_exist_in_favorites), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void callBackDeleteFromList(int position) {
		// Removes only the row in this playlist's table; the audio file stays on disk.
		database.deleteSongOfPlayList(arrSongOfList.get(position), "list"+ID_List);
		// When this list is the one playing, a row above the playing song moves it up by one.
		if (arrSongOfList == myService.getMediaManager().getArrSong() && position < myService.getMediaManager().getPotision()) {
			myService.getMediaManager().setPotision(myService.getMediaManager().getPotision() - 1);
		}
		// The database row goes first, then the in-memory row and the adapter notification. When
		// this list is the playing queue, this also removes the song from the queue.
		arrSongOfList.remove(position);
		adapter.notifyItemRemoved(position);
	}
	@Override
	public void callBackUpdateData(Song song, int clickpositon) {
		this.song=song;
		this.clickPosition=clickpositon;

		// Paths outside the public external storage directory, such as a removable card, need tree
		// access before deleting; other paths are deleted directly.
		if(!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())){

			takeCardUriPermission(song);
		}else{

			deleteFile(song, clickPosition);
		}

	}
	//Tra ve ket qua
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// The result is accepted only for DELETE_CODE with resultCode -1, which is RESULT_OK; a
		// cancelled request leaves the song in place.
		super.onActivityResult(requestCode, resultCode, resultData);
		//This won't be -1 until you give permission.
		if (resultCode == -1&& requestCode==DELETE_CODE) {
			Uri treeUri = resultData.getData();
			Log.e("uri", "uri:"+treeUri);
			//do your operations with treeUri..
			pickedDir = DocumentFile.fromTreeUri(this, treeUri);

			// Read and write access to the tree is granted to this package, then made persistable
			// so it survives app restarts.
			grantUriPermission(getPackageName(), treeUri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
			getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

			// Resumes the delete using the song and clickPosition saved by callBackUpdateData
			// before the request was launched.
			deleteFile(song, clickPosition);

		}
	}

	/**
	 * On Android N and later, asks StorageManager for the volume holding the file and launches its
	 * access intent with a null directory, which requests the whole volume; the answer arrives in
	 * onActivityResult. Below N it deletes at once. If no activity handles the intent, nothing
	 * happens.
	 */
	public void takeCardUriPermission(Song song) {
		// request access to the storage volume for >= Nougat

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


			File songFile = new File(song.getPath());

			StorageManager sm = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
			StorageVolume sv = sm.getStorageVolume(songFile);

			Intent intent = null;
			intent = sv.createAccessIntent(null);


			try {

				startActivityForResult(intent, DELETE_CODE);
			} catch (ActivityNotFoundException e) {
			}
		}else{
			deleteFile(song, clickPosition);
		}
	}


	/**
	 * Called every 50 ms by the runnable. The play icon and love icon are set on each tick; title,
	 * singer and artwork only when flagged.
	 */
	private void upDateUI() {
		// Phát nhạc

		if (myService != null) {


			// Status 1 means playing, so the pause icon is shown; onClick uses the same codes (1
			// pauses, 2 plays, 3 starts).
			if (myService.getMediaManager().getStatusRun() == 1) {
				imgPlay.setImageResource(R.drawable.pause);
			} else {
				imgPlay.setImageResource(R.drawable.play);
			}

			//Kiểm tra ai nằm trong danh sách yêu thích
			if(checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))){
				// Each tick checks the song at the queue's current index against the cached
				// favorites by path.
				imgLove.setImageResource(R.drawable.love);
			}else{
				imgLove.setImageResource(R.drawable.not_love);
			}
			//Cập nhật lại khung taytj
			if(isCreate==true||myService.isNeedUpdateAvata()){
				// Both flags are cleared before loadImage, so Glide is not asked to reload artwork
				// every 50 ms.
				tvSingerBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getSinger());
				tvnameSongBar.setText(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getNameSong());
				isCreate=false;
				myService.setNeedUpdateAvata(false);
				loadImage();

				// Because this runs only on a flagged refresh, each track change adds at most one
				// recently-played entry.
				addSongToRecently(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
			}
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_list_song);

		// View fields stay null until the task's onProgressUpdate runs initView.
		new LoadAsyntask().execute();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered only while the activity is started, so ACTION_FOCUS
		// broadcasts sent while stopped are missed; onRestart sets isCreate itself to cover that
		// gap.
		intentFilter.addAction("ACTION_FOCUS");
		updateFocus = new UpdateFocus();
		registerReceiver(updateFocus, intentFilter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(updateFocus);
	}
	/**
	 * Must run after initDataBase, because getSongOfList queries the database. It runs on the UI
	 * thread from onProgressUpdate.
	 */
	private void initView() {



		tvnameSongBar=findViewById(R.id.tv_name_song_bar);
		// Selecting the TextView lets a marquee ellipsize from the layout scroll the song name.
		tvnameSongBar.setSelected(true);
		tvSingerBar=findViewById(R.id.tv_name_singer_bar);
		tvNameList=findViewById(R.id.tv_name_list_detail);

		rcvSongOfList=findViewById(R.id.rcv_song_of_list);
		//

		llMusicBar=findViewById(R.id.ll_music_bar);
		cimgAvata=findViewById(R.id.cimg_avata);

		imgLove=findViewById(R.id.img_love_bar);
		imgNext=findViewById(R.id.img_next_bar);
		imgPlay=findViewById(R.id.img_play_bar);
		imgSearch=findViewById(R.id.img_search);
		imgBack=findViewById(R.id.img_back);
		llLoad=findViewById(R.id.ll_load);

		imgBack.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		imgLove.setOnClickListener(this);
		llMusicBar.setOnClickListener(this);
		//

		Intent intent=getIntent();
		tvNameList.setText(intent.getStringExtra("name_list"));
		// ID_List must be set before getSongOfList builds the table name from it.
		ID_List=intent.getStringExtra("id_list");

		//Load danh sach bai hat trg list

		arrSongOfList=getSongOfList();

	}
	/**
	 * Columns are read by position: 0 path, 1 name, 2 singer, 3 image Uri string, 4 album id.
	 * Example: 10 rows with 2 missing files gives 8 songs, deletes those 2 rows, sets
	 * checkNotExist to 2 and stores the total "8 " plus the localized word for song.
	 */
	private  List<Song> getSongOfList(){
		List<Song> listSongOfList =new ArrayList<>();
		// The table name is built by concatenating the id from the intent.
		String sql="SELECT*FROM list"+ID_List;
		Cursor cursor=database.getData(sql);
		// Stored text has apostrophes encoded as "&#39;", and reading it back restores them.
		String dulieucu="&#39;";
		String dulieuthay="'";
		cursor.moveToFirst();
		while (cursor.isAfterLast()==false){
			//Dang xet bai` hat
			String pathSong=cursor.getString(0);
			if(pathSong.contains(dulieucu)){
				pathSong=pathSong.replace(dulieucu, dulieuthay);
			}

			// Only rows whose file still exists on disk become Song objects; the rest are deleted
			// from the table below.
			if(new File(pathSong).exists()){
				Song song=new Song();
				song.setPath(pathSong);

				String nameSong=cursor.getString(1);
				if(nameSong.contains(dulieucu)){
					nameSong=nameSong.replace(dulieucu, dulieuthay);
				}
				song.setNameSong(nameSong);

				String singer=cursor.getString(2);
				if(singer.contains(dulieucu)){
					singer=singer.replace(dulieucu, dulieuthay);
				}
				song.setSinger(singer);
				String albulID=cursor.getString(3);
				Uri uri=Uri.parse(albulID);
				song.setImgSong(uri);
				song.setAlbulID(cursor.getString(4));

				listSongOfList.add(song);
			}else{
				checkNotExist++;

				//Xoa du lieu trong listSong
				Song song =new Song();
				song.setPath(pathSong);
				database.deleteSongOfPlayList(song, "list"+ID_List);
			}

			cursor.moveToNext();
		}
		// The new count is written back and UPDATE_PLAYLIST is broadcast, so screens listing
		// playlists can refresh.
		database.updateTotalPlayList(listSongOfList.size()+" "+getString(R.string.Song), ID_List);
		Intent intent = new Intent("UPDATE_PLAYLIST");
		sendBroadcast(intent);
        // Hides the loading panel once rows are read; getPermisstion hides it again when
        // permission is already held.
        llLoad.setVisibility(View.GONE);
		return listSongOfList;
	}

	//hàm xin quyền
	private void getPermisstion() {

		// Without READ_EXTERNAL_STORAGE it requests the permission with code 100, and
		// onRequestPermissionsResult continues from there. Otherwise it starts the service and the
		// refresh loop at once.
		if (ContextCompat.checkSelfPermission(getBaseContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					100);
		}
		else {
			startMyService();
			// This is called from onPostExecute on the UI thread, so runOnUiThread runs the first
			// tick immediately, and it then reposts itself.
			runOnUiThread(runnable);
			llLoad.setVisibility(View.GONE);
			if(checkNotExist!=0){
				Toast.makeText(this, getString(R.string.Update_playlist), Toast.LENGTH_SHORT).show();
			}

		}
	}
	//
	private void startMyService() {
		// Started as well as bound, so the service keeps running after this activity unbinds in
		// onDestroy.
		Intent intent = new Intent(this, MyService.class);
		startService(intent);
		startBoundService();
	}

	private void startBoundService() {
		Intent intent = new Intent(this, MyService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On grant it starts the service and loop as getPermisstion does, but it does not hide the
		// loading panel or show the pruned-rows toast.
		if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startMyService();
			runOnUiThread(runnable);

		} else {
			Toast.makeText(this, "Khong co quyen", Toast.LENGTH_SHORT).show();
		}
	}

	private void initDataBase() {
		// Opens "Data.db" at version 1 and creates the LoveSong table if it is missing, before
		// favorites are read.
		database = new Database(this, "Data.db", null, 1);
		database.queryData("CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))");
		arrLoveSong= getListLoveSong();
	}

	/**
	 * Builds Songs from path, name and singer only, with no image, and turns stored "&#39;" back
	 * into apostrophes. Unlike the playlist and recent readers, it keeps entries whose file is
	 * gone.
	 */
	private List<Song> getListLoveSong() {
		List<Song> listLove = new ArrayList<>();
		Cursor cursor = database.getData("SELECT*FROM LoveSong");
		String dulieucu="&#39;";
		String dulieuthay="'";
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {

			Song song =new Song();
			String path=cursor.getString(0);
			if(path.contains(dulieucu)){

				path=path.replace(dulieucu, dulieuthay);
			}
			song.setPath(path);
			String nameSong=cursor.getString(1);
			if(nameSong.contains(dulieucu)){
				nameSong=nameSong.replace(dulieucu,dulieuthay);
			}
			song.setNameSong(nameSong);
			
			String singer=cursor.getString(2);
			if(singer.contains(dulieucu)){
				singer=singer.replace(dulieucu, dulieuthay);
			}
			song.setSinger(singer);

			listLove.add(song);

			cursor.moveToNext();
		}



		return listLove;
	}
	/**
	 * Linear scan of the cached arrLoveSong by path. Callers reload the cache first when the
	 * database may have changed.
	 */
	public boolean checkLove(Song song){
		for (int i = 0; i < arrLoveSong.size(); i++) {
			if (arrLoveSong.get(i).getPath().equals(song.getPath())) {

				return true;
			}
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		// Every branch runs inside this catch-all, so a tap before the service binds, when
		// myService is null, is ignored.
		try {
			switch (v.getId()){
				case R.id.ll_music_bar:
					Intent intent= new Intent(this, MainMusicActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.up_animation,R.anim.fade_animation);
					break;
				case R.id.img_love_bar:
					// Toggles favorite for the song currently playing, which may come from a queue
					// other than this playlist.
					arrLoveSong= getListLoveSong();
					if(checkLove(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()))){
						database.deleteSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));

						arrLoveSong= getListLoveSong();

						Toast.makeText(this, "Đã bỏ thích ", Toast.LENGTH_SHORT).show();
					}else{
						database.insertSong(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()));
						arrLoveSong= getListLoveSong();
						Toast.makeText(this, "Đã thêm vào bài hát yêu thích", Toast.LENGTH_SHORT).show();

					}
					break;
				case R.id.img_back:
					finish();
					break;
				case R.id.img_search:
					Intent i=new Intent(this, SearchActivityMusic.class);
					startActivity(i);
					break;
				case R.id.img_next_bar:
					// The select flag of the current song is cleared before advancing, so the
					// adapter's highlight moves after notifyDataSetChanged.
					myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).setSelect(false);
					myService.getMediaManager().next();
					myService.updateNotification();
					adapter.notifyDataSetChanged();
					// Forces the bar to show the new track's title and artwork on the next tick.
					isCreate=true;
					break;
				case R.id.img_play_bar:
					// Maps status codes to actions: 1 pauses, 2 calls play, 3 calls start. Any
					// other code changes nothing but still refreshes the notification.
					if (myService.getMediaManager().getStatusRun() == 1) {
						myService.getMediaManager().pause();
					} else if (myService.getMediaManager().getStatusRun() == 2) {
						myService.getMediaManager().play();
					} else if (myService.getMediaManager().getStatusRun() == 3) {
						myService.getMediaManager().start();
					}
					myService.updateNotification();
					break;

				default:
					break;
			}
		}catch (Exception e){

		}

	}

	@Override
	public void onClick(int position) {

		// Hands this exact list object to the media manager. From here on arrSongOfList ==
		// getArrSong() holds, which the delete paths rely on.
		myService.getMediaManager().setArrSong(arrSongOfList);
		myService.getMediaManager().setPotision(position);
		myService.getMediaManager().play();

		myService.updateNotification();

		adapter.notifyDataSetChanged();
		isCreate=true;
	}



	@Override
	protected void onRestart() {
		super.onRestart();
		// Favorites may have changed on another screen while this one was stopped, so the cache is
		// reloaded and the bar refresh is forced.
		arrLoveSong= getListLoveSong();
		isCreate=true;
	}
	//Tải ảnh bài hát đang phát
	public void loadImage(){

		//set Img
		Glide.with(getBaseContext()).load(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getImgSong()).
				priority(Priority.HIGH).error(R.drawable.icon_app).into(cimgAvata);

	}
	/**
	 * Sequences startup: database in the background, then views and list on the UI thread, then
	 * the permission and service start in onPostExecute.
	 */
	private  class LoadAsyntask extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Opens the database off the main thread. publishProgress then moves the view setup, the
		 * playlist read and the RecyclerView setup onto the UI thread, which alone may touch views.
		 */
		@Override
		protected Void doInBackground(Void... voids) {
			initDataBase();
			publishProgress();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			initView();
			LinearLayoutManager linearLayoutManager=new LinearLayoutManager(DetailListSongActivity.this);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			rcvSongOfList.setLayoutManager(linearLayoutManager);

			adapter=new RecycleViewSongAdapter(arrSongOfList,DetailListSongActivity.this,
					DetailListSongActivity.this, DetailListSongActivity.this,
					DetailListSongActivity.this,DetailListSongActivity.this, "RECENTLY",DetailListSongActivity.this);
			rcvSongOfList.setAdapter(adapter);
		}

		@Override
		protected void onPostExecute(Void unused) {
			// getPermisstion runs after onProgressUpdate, because it touches llLoad, which
			// initView sets.
			super.onPostExecute(unused);
			//Kiem tra cap quyen lan 2
			getPermisstion();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh loop. The service is unbound only if it connected, since myService is
		// set only in onServiceConnected.
		handler.removeCallbacks(runnable);
		if (myService != null) unbindService(connection);
	}
	//Them vào danh sah`n gần đây
	public void addSongToRecently(Song song){
		// checkRecently reloads arrRecetly as a side effect, so the size checks below use fresh
		// data.
		if(checkRecently(song)){

		}else{
			// Below 30 entries the song is simply inserted. At 30 or more, the last entry in
			// getAllRecently's order is deleted first, so the table holds at most 30 entries.
			if(arrRecetly.size()>=0&&arrRecetly.size()<30){
				database.insertSongToRecently(song);
			}else{
				database.deleteSongFromRecently(arrRecetly.get(arrRecetly.size()-1));
				database.insertSongToRecently(song);
			}
		}
	}
	public  boolean checkRecently (Song song){
		// Refreshes arrRecetly from the database, pruning missing files, then matches by path.
		// deleteFile later reads arrRecetly as filled here.
		arrRecetly=getAllRecently();

		for (int i = 0; i < arrRecetly.size(); i++) {
			if(song.getPath().equals(arrRecetly.get(i).getPath())==true){

				return true;
			}
		}
		return  false;
	}
	/**
	 * Reads path, name, singer and image by column position, decodes "&#39;", and deletes recent
	 * rows whose file no longer exists.
	 */
	public List<Song> getAllRecently(){
		List<Song> arrSong =new ArrayList<>();
		Cursor recent=database.getAllRecently();
		String dulieucu="&#39;";
		String dulieuthay="'";
		recent.moveToFirst();
		while (recent.isAfterLast()==false){
			//loc du lieu path
			String path=recent.getString(0);
			if(path.contains(dulieucu)){
				path=path.replace(dulieucu,dulieuthay);
			}

			// Only existing files are returned, so a returned list can be shorter than the table.
			if(new File(path).exists()){
				//cac thuoc tinh khac
				String name_song=recent.getString(1);
				if(name_song.contains(dulieucu)){
					name_song=name_song.replace(dulieucu,dulieuthay);
				}
				String singer=recent.getString(2);
				if(singer.contains(dulieucu)){
					singer=singer.replace(dulieucu,dulieuthay);
				}
				String image=recent.getString(3);

				Song song =new Song();
				song.setPath(path);
				song.setSinger(singer);
				song.setNameSong(name_song);
				song.setImgSong(Uri.parse(image));
				arrSong.add(song);
			}else {
				//Xóa dữ liệu trong database bài hát gần đây
				Song song =new Song();
				song.setPath(path);
				database.deleteSongFromRecently(song);
			}
			recent.moveToNext();
		}
		return arrSong;
	}

	//Kiểm tra bài hát có tồn tại trg device hay không
	public boolean checkPath(String path){
		// Turns the path into a canonical file path through URI parsing. On a parse or I/O failure
		// the original string is used for the MediaStore query.
		URI uri= null;
		try {
			uri = new URI(path);
			File f= new File(uri.getPath());
			path=f.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		ContentResolver cr = getContentResolver();
		String[] projection={MediaStore.Audio.Media.DATA};
		String seleciton= MediaStore.Audio.Media.DATA + " = ?";
		String[] selectionAgs={path};
		String sortOrder = "";
		Cursor cursor= cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				seleciton, selectionAgs, sortOrder);
		// The file counts as present when at least one MediaStore audio row has exactly this DATA
		// value.
		if(cursor.getCount()==0){
			return  false;
		}else{
			return  true;
		}


	}
	/**
	 * Three cases. If the target is the playing song, it refuses. If this list is the queue, the
	 * playing index is adjusted for rows above it. Otherwise the song is also removed from
	 * whatever queue is playing. Each path that deletes removes favorites, deletes the file,
	 * broadcasts UPDATE_SONG, removes the row and reloads the media manager's full song list.
	 */
	public void deleteFile(Song song, int clickPosition){
		if(myService.getMediaManager().getArrSong()==arrSongOfList){
			//là khi đang phát chính là list
			//Lay ve bai` dang phat
			if(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath().equals(song.getPath())){
				Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
			}else{

				// A row above the playing one shifts the index down. Example: playing index 5,
				// deleting row 2 makes it 4, so the same song stays current after the list
				// shrinks.
				if(clickPosition<myService.getMediaManager().getPotision()){

					myService.getMediaManager().setPotision(myService.getMediaManager().getPotision()-1);

					for (int i = 0; i <arrRecetly.size(); i++) {
						if (arrRecetly.get(i).getPath().equals(song.getPath())) {

							database.deleteSongFromRecently(arrRecetly.get(i));
							arrRecetly.remove(i);
						}
					}

					//Xoa khoi bai hat yeu thich
					for (int i = 0; i < arrLoveSong.size(); i++) {
						// Only the first favorite with the same path is removed, from both the
						// database and the cache.
						if (arrLoveSong.get(i).getPath().equals( song.getPath())) {

							database.deleteSong(song);
							arrLoveSong.remove(i);
							break;
						}
					}
					//Xoa khoi danh sach pat
					if(!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())){
						// The MediaStore entry is removed first; a failure there is ignored and
						// the file deletion still runs.
						try{
							Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
						}catch (Exception e){

						}
						// Strips the first two path segments. For "/storage/CARD/Music/a.mp3",
						// split gives "", "storage", "CARD", "Music", "a.mp3"; removing "/storage"
						// and then "/CARD/" leaves "Music/a.mp3", a path relative to the volume
						// root.
						String[] a=song.getPath().split(File.separator);
						String temp=song.getPath().replace(File.separator+a[1], "");
						temp=temp.replace(File.separator+a[2]+File.separator,"");

						String[] a2=temp.split(File.separator);
						// Walks one segment at a time from the granted root and stops as soon as a
						// lookup returns null.
						for (int i = 0; i <a2.length && pickedDir != null ; i++) {
							pickedDir= pickedDir.findFile(a2[i]);
						}
						// A null result means no tree was granted or a segment was not found, so
						// an error toast is shown instead.
						if (pickedDir != null) pickedDir.delete();
						else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();

					}else{
						//xoa truc tiep
						try{
							Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
						}catch (Exception e){

						}
						// Files under public storage are deleted through NewFileUtils, and the
						// File is also marked for deletion when the VM exits.
						NewFileUtils.deleteFile(getBaseContext(),Uri.parse(song.getPath()));
						new File(song.getPath()).deleteOnExit();
					}

					// The broadcast carries the deleted path so other screens can drop that song.
					Intent intent = new Intent("UPDATE_SONG");
					intent.putExtra("path",song.getPath());
					sendBroadcast(intent);
					arrSongOfList.remove(clickPosition);
					adapter.notifyItemRemoved(clickPosition);

					// Reloads the media manager's library of all songs so the deleted file
					// disappears there too.
					myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());

				}else{
					// Applies when the row is at or after the playing index, so the index needs no
					// change; the playlist-table row is deleted here.
					database.deleteSongOfPlayList(song, "list"+ID_List);

					//Xoa khoi bai hat yeu thich
					for (int i = 0; i < arrLoveSong.size(); i++) {
						if (arrLoveSong.get(i).getPath().equals(song.getPath())) {
							database.deleteSong(song);
							arrLoveSong.remove(i);
							break;
						}
					}
					if(!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())){
						try{
							Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
						}catch (Exception e){

						}
						String[] a=song.getPath().split(File.separator);
						String temp=song.getPath().replace(File.separator+a[1], "");
						temp=temp.replace(File.separator+a[2]+File.separator,"");

						String[] a2=temp.split(File.separator);
						for (int i = 0; i <a2.length && pickedDir != null ; i++) {
							pickedDir= pickedDir.findFile(a2[i]);
						}
						if (pickedDir != null) pickedDir.delete();
						else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
					}else{
						//xoa truc tiep

						try{
							Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
						}catch (Exception e){

						}
						NewFileUtils.deleteFile(getBaseContext(),Uri.parse(song.getPath()));
						new File(song.getPath()).deleteOnExit();
					}
					Intent intent = new Intent("UPDATE_SONG");
					intent.putExtra("path",song.getPath());
					sendBroadcast(intent);
					arrSongOfList.remove(clickPosition);
					adapter.notifyItemRemoved(clickPosition);

					myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
				}
			}

		}else{
			//khi dang phat khong phai list
			if(song.getPath().equals(myService.getMediaManager().getArrSong().get(myService.getMediaManager().getPotision()).getPath())){

				// Compares against the current song of whichever queue is playing, not this
				// playlist.
				Toast.makeText(this, getString(R.string.Cannot_delete_the_currently_playing_song), Toast.LENGTH_SHORT).show();
			}else{

				// Drops the first recently-played entry with this path from the database and from
				// arrRecetly.
				for (int i = 0; i <arrRecetly.size(); i++) {
					if (arrRecetly.get(i).getPath().equals(song.getPath())) {

						database.deleteSongFromRecently(arrRecetly.get(i));

						arrRecetly.remove(i);
						break;
					}
				}

				// Finds the song in the playing queue by path and removes its first match.
				for (int i = 0; i < myService.getMediaManager().getArrSong().size(); i++) {
					//duyet xem bi hat do o vi tri nao` va xoa
					if (myService.getMediaManager().getArrSong().get(i).getPath().equals(song.getPath())) {

						// Example: queue playing index 3, match at index 1, so the index becomes 2
						// and the same song stays current.
						if(i<myService.getMediaManager().getPotision()){
							myService.getMediaManager().setPotision(myService.getMediaManager().getPotision()-1);
							myService.getMediaManager().getArrSong().remove(i);
						}else{
							myService.getMediaManager().getArrSong().remove(i);
						}
						break;
					}
				}




				//Xoa khoi bai hat yeu thich
				for (int i = 0; i < arrLoveSong.size(); i++) {
					if (arrLoveSong.get(i).getPath().equals(song.getPath())) {

						database.deleteSong(song);
						arrLoveSong.remove(i);
						break;
					}


				}
					// Same storage split as the other branches: tree walk outside public storage,
					// direct delete inside it.
					if(!song.getPath().contains(Environment.getExternalStoragePublicDirectory("").getAbsolutePath())){
						try{
							Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
						}catch (Exception e){

						}
						String[] a=song.getPath().split(File.separator);
						String temp=song.getPath().replace(File.separator+a[1], "");
						temp=temp.replace(File.separator+a[2]+File.separator,"");

						String[] a2=temp.split(File.separator);
						for (int i = 0; i <a2.length && pickedDir != null ; i++) {
							pickedDir= pickedDir.findFile(a2[i]);
						}
						if (pickedDir != null) pickedDir.delete();
						else Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
					}else{
						//xoa truc tiep
						try{
							Const.deleteFileFromMediaStore(getContentResolver(), new File(song.getPath()));
						}catch (Exception e){

						}
						NewFileUtils.deleteFile(getBaseContext(),Uri.parse(song.getPath()));
						new File(song.getPath()).deleteOnExit();
					}

					Intent intent = new Intent("UPDATE_SONG");
					intent.putExtra("path",song.getPath());
					sendBroadcast(intent);
					// This list is not the queue here, so the row must be removed separately from
					// the queue removal above.
					arrSongOfList.remove(clickPosition);
					adapter.notifyItemRemoved(clickPosition);


					// Reloads the full library after the file is gone, as in the other branches.
					myService.getMediaManager().setAllSong(myService.getMediaManager().getAllMp3Update());
			}
		}
	}



	/**
	 * Receives the ACTION_FOCUS broadcast, registered between onStart and onStop.
	 */
	private class UpdateFocus extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Sets only the refresh flag; the bar itself updates on the next 50 ms tick.
			if ("ACTION_FOCUS".equals(action)) {
				isCreate = true;
			}
		}
	}

}
