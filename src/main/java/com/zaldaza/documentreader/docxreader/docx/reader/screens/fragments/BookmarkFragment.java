package com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments;

import android.app.Activity;

import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The Bookmark tab: the bookmarked files, newest first, in the Recent tab's list.
 */
public class BookmarkFragment extends RecentFragment {
    @Override
    protected ArrayList<File> files(StorageUtils storageUtils, Activity activity) {
        return storageUtils.getBookmarkFiles(activity);
    }
}
