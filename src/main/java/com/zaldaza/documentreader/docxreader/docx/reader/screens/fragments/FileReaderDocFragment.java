package com.zaldaza.documentreader.docxreader.docx.reader.screens.fragments;

import com.zaldaza.documentreader.ui.FileEnum;

/**
 * The Word list: FileReaderPdfFragment's screen over FileUtility's Word files.
 */
public class FileReaderDocFragment extends FileReaderPdfFragment {
    public FileReaderDocFragment() {
        super(FileEnum.DOCX, "DOC");
    }
}
