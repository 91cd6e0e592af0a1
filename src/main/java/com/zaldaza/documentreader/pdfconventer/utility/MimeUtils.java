/*
 * Classifies file names by extension: isFileWithMineType checks a name's lower-cased extension
 * against one of the fixed extension sets.
 */
package com.zaldaza.documentreader.pdfconventer.utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// File extensions (without the dot) of each document kind.
public class MimeUtils {
    public static final Set<String> wordMineTypesSet = new HashSet<>(Arrays.asList("doc", "docx"));
    public static final Set<String> excelMimeTypesSet = new HashSet<>(Arrays.asList("xls", "xlsx"));
    public static final Set<String> powerPointMineTypesSet = new HashSet<>(Arrays.asList("ppt", "pptx"));
    public static final Set<String> pdfMineTypesSet = new HashSet<>(Arrays.asList("pdf"));
    public static final Set<String> documentMineTypesSet = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"));

    public static boolean isFileWithMineType(String fileName, Set<String> mimeTypes) {
        // Takes the text after the last dot and lowers it, so "Report.DOCX" gives "docx"; with no
        // dot the whole name is compared.
        return mimeTypes.contains(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
    }
}
