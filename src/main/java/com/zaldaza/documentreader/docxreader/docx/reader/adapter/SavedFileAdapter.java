package com.zaldaza.documentreader.docxreader.docx.reader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of the Recent and Bookmark tabs (layout item_file): a tap opens the file, the star adds it
 * to the bookmarks or removes it.
 */
public class SavedFileAdapter extends RecyclerView.Adapter<SavedFileAdapter.ViewHolder> {
    private ArrayList<File> mFiles;
    private ArrayList<File> mBookmarks;
    private ItemFileClickListener mListener;

    public SavedFileAdapter(ArrayList<File> files, ArrayList<File> bookmarks, ItemFileClickListener listener) {
        this.mFiles = files;
        this.mBookmarks = bookmarks;
        this.mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imvFile, imvBookmark;
        private TextView txvTitle, txtDate, txvDetail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imvFile = itemView.findViewById(R.id.imv_item_file__file);
            txvTitle = itemView.findViewById(R.id.txv_item_item_file__title);
            txtDate = itemView.findViewById(R.id.txt_item_item_file___date);
            txvDetail = itemView.findViewById(R.id.txv_item_item_file__detail);
            imvBookmark = itemView.findViewById(R.id.imv_item_item_file__more__choose);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = mFiles.get(position);
        holder.imvFile.setImageResource(iconOf(file));
        holder.txvTitle.setText(file.getName());
        holder.txtDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(file.lastModified())));
        holder.txvDetail.setText(FileUtility.convertFileSize(file.length()));

        boolean bookmarked = mBookmarks.contains(file);
        holder.imvBookmark.setImageResource(bookmarked ? R.drawable.ic_star_rate_fill : R.drawable.ic_star_rate);
        holder.imvBookmark.setContentDescription(holder.itemView.getContext().getString(R.string.docs_bookmark));
        holder.imvBookmark.setOnClickListener(v -> {
            if (bookmarked) {
                mListener.onRemoveBookmark(file);
            } else {
                mListener.onAddToBookmark(file);
            }
        });
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(file));
    }

    public static int iconOf(File file) {
        switch (FileUtility.fileType(file)) {
            case 5:
                return R.drawable.menu_excel;
            case 7:
                return R.drawable.menu_pdf;
            case 8:
                return R.drawable.menu_ppt;
            case 9:
                return R.drawable.ic_other_item;
            case 11:
                return R.drawable.menu_word;
            default:
                return R.drawable.ic_folder_item;
        }
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }
}
