package com.zaldaza.documentreader.docxreader.docx.reader.model;

import java.io.File;

/**
 * A row of the storage browser: a folder or a file.
 */
public class FileListItem {
    private File file;

    public FileListItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }
}
