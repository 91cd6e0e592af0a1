package com.zaldaza.documentreader.docxreader.docx.reader.helpers.callbacks;

import java.io.File;

/**
 * What a file row asks its host to do.
 */
public interface ItemFileClickListener {
    void onItemClick(File file);

    void onAddToBookmark(File file);

    void onCreateShortCut(File file);

    void onRemoveBookmark(File file);

    void onShareFile(File file);
}
