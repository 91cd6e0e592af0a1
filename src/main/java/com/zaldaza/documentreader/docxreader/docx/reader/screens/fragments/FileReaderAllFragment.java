package com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments;

import com.zaldaza.documentreader.ui.FileEnum;

/**
 * The all-documents list: FileReaderPdfFragment's screen over FileUtility's office files.
 */
public class FileReaderAllFragment extends FileReaderPdfFragment {
    public FileReaderAllFragment() {
        super(FileEnum.All, "ALL");
    }
}
