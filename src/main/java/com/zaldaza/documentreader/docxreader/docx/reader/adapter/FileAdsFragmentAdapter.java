/*
 * Feeds a RecyclerView with a list of File objects, one row per file, showing an icon picked by
 * file type, the file name, its last-modified date and a size string. Row taps and the overflow
 * popup menu send analytics events prefixed with stateFile. They then either call the
 * ItemFileClickListener (open, share, shortcut) or act inside the adapter (rename dialog, details
 * dialog, delete). The list field is shared by binding, the click lambdas and both update methods,
 * so replacing it changes which file later clicks resolve to. Rename results go back through
 * fileAdsFragmentAdapterListener, while a delete refreshes the list directly.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.wellelor.modul.safebox.util.DateUtils;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.AnalyticsUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.AppUtil;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileAdsFragmentAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes; getItemViewType only ever returns CONTENT, so every row is bound as a file
     * row.
     */
    private int CONTENT = 0;
    private int AD = 1;
    private List<File> mListFileUtil;
    private Context mContext;
    /**
     * Prefix for every analytics event name sent from this adapter; for example, a value of
     * "Recent" yields "Recent_File_Show" on a row tap.
     */
    private String stateFile;
    private ItemFileClickListener mItemFileClickListener;
    private fileAdsFragmentAdapterListener mFileAdsFragmentAdapterListener;

    /**
     * Receives the boolean returned by AppUtil.rename1 after the rename dialog's Ok button,
     * letting the host react to the outcome.
     */
    public interface fileAdsFragmentAdapterListener {
        void onRenameFinished(boolean value);
    }
    /**
     * Caches the five child views of the item_file layout so binding does not repeat findViewById.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView imvItemFileFile;
        private TextView txvItemItemFileTitle, txtItemItemFileDate, txvItemItemFileDetail;
        private ImageView imvItemItemFileMoreChoose;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            imvItemFileFile = itemView.findViewById(R.id.imv_item_file__file);
            txvItemItemFileTitle = itemView.findViewById(R.id.txv_item_item_file__title);
            txtItemItemFileDate = itemView.findViewById(R.id.txt_item_item_file___date);
            txvItemItemFileDetail = itemView.findViewById(R.id.txv_item_item_file__detail);
            imvItemItemFileMoreChoose = itemView.findViewById(R.id.imv_item_item_file__more__choose);
        }
    }

    /**
     * ItemFileClickListener may be null, because each use checks it first; the rename listener has
     * no such check and must be non-null before Ok is pressed in the rename dialog.
     */
    public FileAdsFragmentAdapter(ArrayList<File> mListFileUtil, Context mContext,String stateFile,
                       ItemFileClickListener listener,
                       fileAdsFragmentAdapterListener fileAdsFragmentAdapterListener) {
        this.mListFileUtil = mListFileUtil;
        this.mContext = mContext;
        this.stateFile = stateFile;
        this.mItemFileClickListener = listener;
        this.mFileAdsFragmentAdapterListener = fileAdsFragmentAdapterListener;
    }

    /**
     * A null listFile is ignored. Otherwise the current list is emptied in place before the
     * reference is swapped, so listFile must be a different object from the current list or the
     * rows end up empty.
     */
    public void updateFileAdapter(ArrayList<File> listFile) {
        if (listFile != null) {
            if (mListFileUtil != null) {
                mListFileUtil.clear();
            }
            mListFileUtil = listFile;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates item_file, since only file rows are produced.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderMain, int position) {
        // With getItemViewType fixed at 0, only the first case runs; case 1 binds nothing.
        switch (getItemViewType(position)) {
            case 0:
                bindDataTypeView(holderMain, position);
                break;
            case 1:
                break;
        }
    }

    private void bindDataTypeView(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;

        // The lambda captures the position from this bind and looks the file up in whatever list
        // the field holds at click time.
        fileViewHolder.itemView.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking(stateFile+"_File_Show");

            if (mItemFileClickListener != null) {
                mItemFileClickListener.onItemClick(mListFileUtil.get(position));
            }
        });

        // Guards get(position) against an emptied list; when it is empty the row keeps whatever
        // views it held from an earlier bind.
        if (mListFileUtil.size() > 0) {
            File fileUtil = mListFileUtil.get(position);
            if (fileUtil != null) {

                // Each code returned by FileUtility.fileType selects a drawable, and any code not
                // listed falls back to the folder icon.
                switch (FileUtility.fileType(fileUtil)) {
                    case 5:
                        fileViewHolder.imvItemFileFile.setImageResource(R.drawable.menu_excel);
                        break;
                    // Code 6 loads the file itself through Glide by absolute path; the folder icon
                    // shows until decoding finishes, and dontAnimate skips the fade-in.
                    case 6:
                        // image
                        RequestBuilder<Drawable> requestBuilder =
                                Glide.with(mContext).load(fileUtil.getAbsolutePath()).dontAnimate();
                        requestBuilder.placeholder(R.drawable.ic_folder_item)
                                .into(fileViewHolder.imvItemFileFile);
                        break;
                    case 7:
                        fileViewHolder.imvItemFileFile.setImageResource(R.drawable.menu_pdf);
                        break;
                    case 8:
                        fileViewHolder.imvItemFileFile.setImageResource(R.drawable.menu_ppt);
                        break;
                    case 9:
                        fileViewHolder.imvItemFileFile.setImageResource(R.drawable.ic_other_item);
                        break;
                    case 11:
                        fileViewHolder.imvItemFileFile.setImageResource(R.drawable.menu_word);
                        break;
                    default:
                        fileViewHolder.imvItemFileFile.setImageResource(R.drawable.ic_folder_item);
                        break;

                }

                // A failure while setting the name is only logged with the position and file, so
                // the rest of the row still binds.
                try {
                    fileViewHolder.txvItemItemFileTitle.setContentDescription(fileUtil.getName());
                    fileViewHolder.txvItemItemFileTitle.setText(fileUtil.getName());

                } catch (Exception e) {
                    Log.e("SANGERRO", e.toString() + "; " + position + fileUtil);
                }

                // lastModified() returns 0 for a file that no longer exists, which formats as the
                // epoch date in the local time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Date resultdate = new Date(fileUtil.lastModified());
                fileViewHolder.txtItemItemFileDate.setText(sdf.format(resultdate));
                fileViewHolder.txvItemItemFileDetail.setText(
                        "" + FileUtility.convertFileSize(fileUtil.length()));
            }

        }

        // The overflow button builds a fresh PopupMenu on every click, anchored to the whole row
        // and aligned right.
        fileViewHolder.imvItemItemFileMoreChoose.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking(stateFile+"_Option_Clicked");

            PopupMenu popup = new PopupMenu(mContext, fileViewHolder.itemView,
                    Gravity.RIGHT);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_popup_bookmark, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Share, open and shortcut are delegated to the click listener when one is
                    // set; rename, detail and delete are handled by this adapter.
                    switch (item.getItemId()) {
                        case R.id.mn_share:
                            AnalyticsUtils.sendTracking(stateFile+"_Shortcut_Clicked");

                            if (mItemFileClickListener != null) {
                                mItemFileClickListener.onShareFile(mListFileUtil.get(position));
                            }
                            break;
                        case R.id.mn_rename:
                            AnalyticsUtils.sendTracking(stateFile+"_Rename_Clicked");

                            renameFile(mListFileUtil.get(position));
                            break;
                        case R.id.mn_open:
                            AnalyticsUtils.sendTracking(stateFile+"_Open_Clicked");

                            if (mItemFileClickListener != null) {
                                mItemFileClickListener.onItemClick(mListFileUtil.get(position));
                            }
                            break;
                        case R.id.mn_detail:
                            AnalyticsUtils.sendTracking(stateFile+"_Detail_Clicked");

                            showDetail(mListFileUtil.get(position));
                            break;
                        case R.id.mn_create_short_cut:
                            AnalyticsUtils.sendTracking(stateFile+"_Share_Clicked");

                            if (mItemFileClickListener != null) {
                                mItemFileClickListener.onCreateShortCut(mListFileUtil.get(position));
                            }
                            break;
                        case R.id.mn_delete:
                            AnalyticsUtils.sendTracking(stateFile+"_Delete_Clicked");

                            deleteFile(mListFileUtil.get(position), position);
                            break;
                        default:
                            break;
                    }

                    // Every item, matched or not, reports the click as consumed.
                    return true;
                }
            });
            popup.show();
        });
    }

    /**
     * Returns without showing anything when no Context is held; otherwise shows a dialog with a
     * plain EditText for the new name.
     */
    private void renameFile(File file) {
        if (mContext == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Rename File");
        builder.setMessage("Enter file name");
        final EditText input = new EditText(mContext);
        builder.setView(input);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Surrounding whitespace is trimmed, so an input of "  report.docx " is passed on
                // as "report.docx".
                String string = input.getText().toString().trim();
                Log.e("renameFile", "Pin Value : " + string);
                // AppUtil.rename1 performs the actual rename; its result goes straight to the host
                // listener, and the list here is not refreshed.
                boolean res = AppUtil.rename1(mContext, file, string);
                Log.e("renameFile", "onRenameFinished: " + res);
                mFileAdsFragmentAdapterListener.onRenameFinished(res);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Acts only if the file still exists; a missing file produces no toast and no list change. Any
     * exception from exists or delete is printed and swallowed.
     */
    private void deleteFile(File file, int position) {
        try {
            if (file.exists()) {
                if (file.delete()) {
                    Toast.makeText(mContext, "File deleted.", Toast.LENGTH_LONG).show();
                    // The copy is required because updateFileAdapter clears the current list
                    // before adopting the new one; removing by index then drops the deleted row,
                    // for example position 2 of five files leaves four.
                    ArrayList<File> newData = new ArrayList<>();
                    newData.addAll(mListFileUtil);
                    newData.remove(position);
                    updateFileAdapter(newData);
                } else {
                    Toast.makeText(mContext, "File can't be deleted.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message starts as a fallback and is replaced only if name, path, formatted date and size
     * are all built without an exception.
     */
    public void showDetail(File file) {
        if (mContext == null) {
            return;
        }

        String message = "Can not detail";
        try {
            message = "File Name: " + file.getName() + "\nPath: " + file.getPath() +
                    "\nLast modified: " + DateUtils.longToDateString(file.lastModified(), "MM/dd/yyyy HH:mm:ss") +
                    "\nSize: " + FileUtility.convertFileSize(file.length());
        } catch (Exception ignore) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("properties");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void openDetailFile(File file) {
    }

    /**
     * A null list reports zero rows, so the RecyclerView shows nothing instead of failing.
     */
    @Override
    public int getItemCount() {
        if (mListFileUtil != null) {
            return mListFileUtil.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT;
    }

    /**
     * Unlike updateFileAdapter, neither list is checked for null: the current list must be
     * non-null for clear(), and listFileUtils must be a separate object or it is emptied before
     * being adopted.
     */
    public void updateData(Activity activity, ArrayList<File> listFileUtils) {
        mListFileUtil.clear();
        mListFileUtil = listFileUtils;
        notifyDataSetChanged();
    }
}
