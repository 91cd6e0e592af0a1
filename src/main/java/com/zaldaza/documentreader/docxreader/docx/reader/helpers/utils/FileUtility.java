package com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;
import com.zaldaza.documentreader.ui.FileEnum;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Observable;

/**
 * The document lists found on storage, one per kind, filled by getAllFile.
 */
public class FileUtility {
    public static File mDir = Environment.getExternalStorageDirectory();

    public static ArrayList<File> mAllFileOffice = new ArrayList<>();
    public static ArrayList<File> mWordFiles = new ArrayList<>();
    public static ArrayList<File> mPdfFiles = new ArrayList<>();
    public static ArrayList<File> mExcelFiles = new ArrayList<>();
    public static ArrayList<File> mPowerPointFiles = new ArrayList<>();
    public static ArrayList<File> mListTxtFile = new ArrayList<>();

    /**
     * Walks dir and its sub-folders and adds every document to its kind's list and to
     * mAllFileOffice, which it returns.
     */
    public static ArrayList<File> getAllFile(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getAllFile(file);
                } else {
                    addFile(file);
                }
            }
        }
        return mAllFileOffice;
    }

    private static void addFile(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            mWordFiles.add(file);
        } else if (name.endsWith(".pdf")) {
            mPdfFiles.add(file);
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            mExcelFiles.add(file);
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            mPowerPointFiles.add(file);
        } else if (name.endsWith(".txt")) {
            mListTxtFile.add(file);
        } else {
            return;
        }
        mAllFileOffice.add(file);
    }

    /**
     * Scans storage again from mDir; emits the new list of all documents.
     */
    public static Observable getAllFileLocal() {
        return Observable.fromCallable(() -> {
            mAllFileOffice.clear();
            mWordFiles.clear();
            mPdfFiles.clear();
            mExcelFiles.clear();
            mPowerPointFiles.clear();
            mListTxtFile.clear();
            return getAllFile(mDir);
        });
    }

    public static ArrayList<File> getFileByEnum(FileEnum fileEnum) {
        // Files deleted since the scan are dropped before a list is handed out.
        for (ArrayList<File> files : Arrays.asList(mAllFileOffice, mWordFiles, mPdfFiles, mExcelFiles, mPowerPointFiles, mListTxtFile)) {
            for (int i = files.size() - 1; i >= 0; i--) {
                if (!files.get(i).exists()) files.remove(i);
            }
        }
        switch (fileEnum) {
            case PDF:
                return mPdfFiles;
            case DOCX:
                return mWordFiles;
            case XLS:
                return mExcelFiles;
            case PPT:
                return mPowerPointFiles;
            case TEXT:
                return mListTxtFile;
            default:
                return mAllFileOffice;
        }
    }

    /**
     * The files of the kind whose name contains the text, ignoring case.
     */
    public static Observable<ArrayList<File>> searchFile2(FileEnum fileEnum, String text) {
        return Observable.fromCallable(() -> {
            ArrayList<File> result = new ArrayList<>();
            for (File file : getFileByEnum(fileEnum)) {
                if (file.getName().toLowerCase().contains(text.toLowerCase())) {
                    result.add(file);
                }
            }
            return result;
        });
    }

    /**
     * 5 excel, 6 image, 7 pdf, 8 powerpoint, 9 other file, 11 word, 1 folder.
     */
    public static int fileType(File file) {
        if (file.isDirectory()) {
            return 1;
        }
        String name = file.getName().toLowerCase();
        if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            return 5;
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
            return 6;
        } else if (name.endsWith(".pdf")) {
            return 7;
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            return 8;
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            return 11;
        }
        return 9;
    }

    public static String convertFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unit)) + " " + units[unit];
    }

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds the file to the recent list and shows it in the viewer, at the given page. The result
     * comes back to the activity under request code 2.
     */
    public static void openFile(Activity activity, File file, int page) {
        new StorageUtils(activity).addRecent(activity, file);

        Intent intent = new Intent(activity, ViewEditorActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", page);
        activity.startActivityForResult(intent, 2);
    }
}
