/*
 * Lists songs with title, artist and cover, marks one song as selected in blue, and turns each
 * row's menu into callbacks, a share action and a file-details sheet. A row tap clears the
 * selected flag on every song, sets it on the tapped one and hands the position to EventClick. The
 * menu offers add-to-favourites, delete, remove-from-favourites, remove-from-list, share and
 * details; the adapter only reports the first four through their callbacks and never changes the
 * list itself. Share and details work on the song's path, and details combines a MediaStore lookup
 * with plain file checks.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysafen.viewer.R;
import com.sysafen.viewer.callback.AddToLove;
import com.sysafen.viewer.callback.DeleteFavorite;
import com.sysafen.viewer.callback.DeleteFromList;
import com.sysafen.viewer.callback.EventClick;
import com.sysafen.viewer.callback.UpdateData;
import com.sysafen.viewer.model.model_music.Song;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecycleViewSongAdapter extends RecyclerView.Adapter<RecycleViewSongAdapter.ViewHold> {
    private Context context;
    private List<Song> arrSong;
    /**
     * Receives the position of a tapped row after the selected flags have been updated.
     */
    private EventClick eventClick;
    private AddToLove addToLove;
    private DeleteFavorite deleteFavorite;
    private DeleteFromList deleteFromList;
    /**
     * Chooses the popup menu: exactly "RECENTLY" gives menu_song, any other value gives
     * menu_favorite; it must not be null, since equals is called on it.
     */
    private String listContext;
    /**
     * Called only after the user confirms deletion in the bottom sheet, with the song and its
     * position.
     */
    private UpdateData updateData;
    /**
     * Formats a file's last-modified time in showInformation, to the minute.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RecycleViewSongAdapter(List<Song> arrSong, Context context, EventClick eventClick, AddToLove addToLove, DeleteFavorite deleteFavorite, DeleteFromList deleteFromList, String listContext, UpdateData updateData) {
        this.arrSong = arrSong;
        this.context = context;
        this.eventClick = eventClick;
        this.addToLove = addToLove;
        this.deleteFavorite = deleteFavorite;
        this.deleteFromList = deleteFromList;
        this.listContext = listContext;
        this.updateData = updateData;
    }

    @NonNull
    @Override
    public RecycleViewSongAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_library, parent, false);
        view.requestFocus();
        ViewHold viewHold = new ViewHold(view);
        // The colour set here is provisional; onBindViewHolder sets it again from the song at the
        // row's real position.
        if (arrSong.get(viewType).isSelect()) {
            viewHold.tvNameSong.setTextColor(context.getResources().getColor(R.color.my_blue)); //blue
        } else {
            viewHold.tvNameSong.setTextColor(context.getResources().getColor(R.color.grey));
        }
        return viewHold;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHold holder, final int position) {
        holder.tvNameSong.setText(arrSong.get(position).getNameSong());
        holder.tvNameSinger.setText(arrSong.get(position).getSinger());
        // The app icon replaces the cover whenever Glide cannot load the song's image.
        Glide.with(context).load(arrSong.get(position).getImgSong()).error(R.drawable.icon_app).into(holder.cimAvata);


        // The colour is set in both branches because holders are recycled; setting it only for the
        // selected song would leave blue text on rows that reuse a selected row's holder.
        if (arrSong.get(position).isSelect()) {
            holder.tvNameSong.setTextColor(context.getResources().getColor(R.color.my_blue)); //blue
        } else {
            holder.tvNameSong.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public int getItemCount() {
        return arrSong.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        TextView tvNameSong, tvNameSinger;
        ImageView cimAvata, imgMenu;
        LinearLayout llItem;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            tvNameSinger = itemView.findViewById(R.id.tv_name_singer);
            tvNameSong = itemView.findViewById(R.id.tv_name_song);
            cimAvata = itemView.findViewById(R.id.cim_avata);
            llItem = itemView.findViewById(R.id.ll_item);
            imgMenu = itemView.findViewById(R.id.img_menu);

            // Only the inner ll_item area starts playback selection; the menu icon has its own
            // listener.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps at most one song flagged; the adapter does not notify
                    // itself here, so the blue colour moves when the caller refreshes the list or
                    // rows rebind.
                    clearFocus();
                    arrSong.get(getPosition()).setSelect(true);
                    eventClick.onClick(getPosition());
                }
            });

            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, imgMenu);
                    // Both menus share one listener, so any item id that a menu lacks simply never
                    // reaches its case.
                    if (listContext.equals("RECENTLY")) {
                        popupMenu.getMenuInflater().inflate(R.menu.menu_song, popupMenu.getMenu());
                    } else {
                        popupMenu.getMenuInflater().inflate(R.menu.menu_favorite, popupMenu.getMenu());
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_add_to_love: {
                                    addToLove.callBackAddLove(getPosition());
                                    break;
                                }
                                case R.id.menu_delete_root: {
                                    // Deletion is not done here: the name, path and position go to
                                    // a confirmation sheet, and only its OK button passes the song
                                    // on to updateData.
                                    showDialogDelete(arrSong.get(getPosition()).getNameSong(), arrSong.get(getPosition()).getPath(), getPosition());
                                    break;
                                }
                                case R.id.menu_delete_favorite: {
                                    deleteFavorite.callBackDeleteFavorite(getPosition());
                                    break;
                                }
                                case R.id.menu_delete_from_list: {
                                    deleteFromList.callBackDeleteFromList(getPosition());
                                    break;
                                }
                                case R.id.menu_share: {
                                    shareFile(arrSong.get(getPosition()).getPath());
                                    break;
                                }
                                case R.id.menu_detail: {
                                    showInformation(arrSong.get(getPosition()));
                                    break;
                                }
                            }

                            // Returning false reports the click as not consumed; each action has
                            // already run in the switch.
                            return false;
                        }
                    });

                    popupMenu.show();
                }
            });
        }
    }

    /**
     * The bottom sheet is shown before its views are looked up, which lets findViewById find the
     * inflated buttons and name field.
     */
    private void showDialogDelete(String name, String path, final int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.dialog_delete_root);
        bottomSheetDialog.show();
        TextView tvName = bottomSheetDialog.findViewById(R.id.tv_name);
        tvName.setText(name);

        final Button btnOk, btnCancel;
        btnOk = bottomSheetDialog.findViewById(R.id.btn_ok);
        btnCancel = bottomSheetDialog.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is cancelled before the callback, so the dialog is gone even if the
                // callback changes the list or the screen.
                bottomSheetDialog.cancel();
                // The song is read from the list again at confirmation time using the position
                // captured when the menu was used.
                updateData.callBackUpdateData(arrSong.get(position), position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });
    }

    /**
     * Shares the audio file through a chooser; when no file exists at the path, nothing happens
     * and no error is shown.
     */
    public void shareFile(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File shareFile = new File(path);
        if (shareFile.exists()) {
            // Below API 24 a raw file URI can be handed to other apps; from 24 on such URIs are
            // refused, so a content URI is used instead.
            if (Build.VERSION.SDK_INT < 24) {
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
            } else { // API 24+: share a content URI through the FileProvider
                // The authority is the package name plus ".provider", so the manifest's
                // FileProvider must be declared with that exact authority and cover this file's
                // directory.
                Uri contentUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider",
                        shareFile);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                // Without this flag the receiving app could not open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
            }
        }
    }

    /**
     * Resets the selected flag on every song so that the next call to setSelect(true) leaves only
     * one selected.
     */
    private void clearFocus() {
        for (int i = 0; i < arrSong.size(); i++) {
            arrSong.get(i).setSelect(false);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHold holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Fills a details sheet for one song: name, location and size come from MediaStore when a
     * matching row exists, otherwise from the file itself, while the date and read, write and
     * hidden flags always come from the file.
     */
    public void showInformation(Song song) {
        String path = song.getPath();

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet);
        bottomSheetDialog.show();

        ImageView imgAvata = bottomSheetDialog.findViewById(R.id.img_avatar);
        Glide.with(context).load(song.getImgSong()).error(R.drawable.icon_app).into(imgAvata);

        TextView tvNameFile, tvLocal, tvSize, tvDate, tvCanRead, tvCanWrite, tvHidden;
        tvNameFile = bottomSheetDialog.findViewById(R.id.tv_name_song);
        tvLocal = bottomSheetDialog.findViewById(R.id.tv_local);
        tvSize = bottomSheetDialog.findViewById(R.id.tv_size);
        tvDate = bottomSheetDialog.findViewById(R.id.tv_date);

        tvCanRead = bottomSheetDialog.findViewById(R.id.tv_can_read);
        tvCanWrite = bottomSheetDialog.findViewById(R.id.tv_can_write);
        tvHidden = bottomSheetDialog.findViewById(R.id.tv_hidden);

        Button btnOk;
        btnOk = bottomSheetDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        // The stored path is first tried as a URI and made canonical so it can match MediaStore's
        // DATA column; on either exception path keeps its original value.
        try {
            URI uri = new URI(path);
            path = new File(uri.getPath()).getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        // Looks up the audio row whose DATA column equals the path exactly, so a path in a
        // different form will find no row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.DATA + " = ?",
                new String[]{path},
                "");
        String xsize, xName, xLocation;
        // Only the first matching row is used.
        if (cursor.moveToFirst()) {
            xsize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            xName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            xLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        } else {
            // Fallback when MediaStore has no row: the size is File.length(), which is 0 for a
            // missing file, and the location is the path as it is.
            File noRow = new File(path);
            xsize = String.valueOf(noRow.length());
            xName = noRow.getName();
            xLocation = path;
        }
        cursor.close();

        // Both sources give a decimal byte count as text, so parsing as a float lets the size be
        // divided without integer truncation.
        Float size = Float.parseFloat(xsize);
        // Units step at 1024: 512 shows "512.0 byte", 2048 shows "2.0 KB", and 3145728 gives
        // 3145728 / 1024 / 1024 and shows "3.0 MB".
        if (size < 1024) {
            tvSize.setText(size + " byte");
        } else if (size >= 1024 && size < 1024 * 1024) {
            tvSize.setText((size / 1024) + " KB");
        } else {
            tvSize.setText((size / 1024 / 1024) + " MB");
        }

        tvLocal.setText(xLocation);
        tvNameFile.setText(xName);

        File file = new File(path);

        // lastModified returns 0 when the file cannot be read or does not exist, and that 0 is
        // formatted like any other time.
        String lastModifiedDate = format.format(file.lastModified());

        // The read, write and hidden results are those of this process's access to the path, not
        // file permissions from MediaStore.
        if (file.canRead()) {
            tvCanRead.setText(context.getString(R.string.Yes));
        } else {
            tvCanRead.setText(context.getString(R.string.No));
        }

        if (file.canWrite()) {
            tvCanWrite.setText(context.getString(R.string.Yes));
        } else {
            tvCanWrite.setText(context.getString(R.string.No));
        }

        if (file.isHidden()) {
            tvHidden.setText(context.getString(R.string.Yes));
        } else {
            tvHidden.setText(context.getString(R.string.No));
        }

        tvDate.setText(lastModifiedDate + "");

    }
}
