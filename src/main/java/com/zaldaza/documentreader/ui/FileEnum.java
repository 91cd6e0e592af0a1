/*
 * Declares six constants for file type categories, with All first.
 */
package com.zaldaza.documentreader.ui;

public enum FileEnum {
    All,
    PDF,
    DOCX,
    XLS,
    PPT,
    TEXT
}
