package com.zaldaza.documentreader.docxreader.docx.reader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks.ItemFileClickListener;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.model.FileListItem;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.BookmarkFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.FileManagerFragment;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments.RecentFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Test-only host that does for the document fragments what ui/MainActivity2 does: scans storage
 * (queryDataFile), opens, bookmarks, shares and pins files, and holds the Recent and Bookmark tabs.
 */
public class DocsHostActivity extends FragmentActivity implements ItemFileClickListener, FileManagerFragment.fileManagerFragmentListener {
    public RecentFragment recentFragment = new RecentFragment();
    public BookmarkFragment bookmarkFragment = new BookmarkFragment();
    public final ArrayList<File> shortcuts = new ArrayList<>();
    private StorageUtils storageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.content + 1);
        setContentView(frame);
        storageUtil = new StorageUtils(this);
        FileUtility.mAllFileOffice.clear();
        FileUtility.mWordFiles.clear();
        FileUtility.mPdfFiles.clear();
        FileUtility.mExcelFiles.clear();
        FileUtility.mPowerPointFiles.clear();
        FileUtility.mListTxtFile.clear();
        FileUtility.getAllFile(FileUtility.mDir);
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).addToBackStack(null).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void onBackFile(FileListItem file) {
    }

    public void onItemClick(File file) {
        FileUtility.openFile(this, file, 0);
        if (recentFragment != null) {
            recentFragment.updateData();
        }
    }

    public void onAddToBookmark(File file) {
        storageUtil.addBookmark(this, file);
        bookmarkFragment.onUpdateData(this);
    }

    public void onCreateShortCut(File file) {
        shortcuts.add(file);
    }

    public void onRemoveBookmark(File file) {
        storageUtil.removeBookmark(this, file);
        bookmarkFragment.updateData();
    }

    public void onShareFile(File file) {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.setType("file/*");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intentShareFile, "Share Document!"));
    }
}
