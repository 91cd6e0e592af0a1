package com.zaldaza.documentreader.docxreader.docx.reader.model;

import android.os.Environment;

/**
 * Configuration class used to define all the configurable attributes
 */

public abstract class DialogConfigs {

    /**
     * Constant having value for file selection mode
     */
    public static final int FILE_SELECT = 0;

    /**
     * Constant having value for directory selection mode
     */
    public static final int DIR_SELECT = 1;

    /**
     * Constant having value for file and directory selection mode
     */
    public static final int FILE_AND_DIR_SELECT = 2;

    /**
     * Constant having value for single selection mode
     */
    public static final int SINGLE_MODE = 0;

    /**
     * Constant having value for multiple selection mode
     */
    public static final int MULTI_MODE = 1;

    /**
     * Constant having default value for root
     */
    public static final String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Constant having the storage directory
     */
    public static final String STORAGE_DIR = "mnt";

    /**
     * Constant having the directory separator
     */
    public static final String DIRECTORY_SEPERATOR = "/";

}
