package com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.adapter.SavedFileAdapter;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.bases.BaseFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The Recent tab: the files opened last, newest first.
 */
public class RecentFragment extends BaseFragment {
    private RecyclerView rcvSavedFiles;
    private TextView txtNoFile;
    private ItemFileClickListener mItemFileClickListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mItemFileClickListener = (ItemFileClickListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_files, container, false);
    }

    @Override
    protected void initView(View view) {
        rcvSavedFiles = view.findViewById(R.id.rcv_saved_files);
        txtNoFile = view.findViewById(R.id.txt_saved_files__no_file);
        rcvSavedFiles.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        updateData();
    }

    public void updateData() {
        if (getActivity() != null) {
            onUpdateData(getActivity());
        }
    }

    public void onUpdateData(Activity activity) {
        if (rcvSavedFiles == null) {
            return;
        }
        StorageUtils storageUtils = new StorageUtils(activity);
        ArrayList<File> files = files(storageUtils, activity);
        rcvSavedFiles.setAdapter(new SavedFileAdapter(files, storageUtils.getBookmarkFiles(activity), new ItemFileClickListener() {
            @Override
            public void onItemClick(File file) {
                mItemFileClickListener.onItemClick(file);
            }

            @Override
            public void onAddToBookmark(File file) {
                mItemFileClickListener.onAddToBookmark(file);
                updateData();
            }

            @Override
            public void onCreateShortCut(File file) {
                mItemFileClickListener.onCreateShortCut(file);
            }

            @Override
            public void onRemoveBookmark(File file) {
                mItemFileClickListener.onRemoveBookmark(file);
                updateData();
            }

            @Override
            public void onShareFile(File file) {
                mItemFileClickListener.onShareFile(file);
            }
        }));
        txtNoFile.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The tab's files; BookmarkFragment lists the bookmarks instead.
     */
    protected ArrayList<File> files(StorageUtils storageUtils, Activity activity) {
        return storageUtils.getRecentFiles(activity);
    }
}
