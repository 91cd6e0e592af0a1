package com.zaldaza.documentreader.docxreader.docx.reader.model;

import java.io.File;

/**
 * Properties class to get configurations
 */

public class DialogProperties {

    /**
     * Defines the selection mode of dialog(default = single select)
     */
    public int selection_mode = DialogConfigs.SINGLE_MODE;
    /**
     * Defines the file selection type (default = file select)
     */
    public int selection_type = DialogConfigs.FILE_SELECT;
    /**
     * Defines the root path of dialog(default = external storage dir)
     */
    public File root = new File(DialogConfigs.DEFAULT_DIR);
    /**
     * Defines the error dir; (default = external storage dir)
     */
    public File error_dir = new File(DialogConfigs.DEFAULT_DIR);
    /**
     * Defines the offset of dialog(default = external storage dir)
     */
    public File offset = new File(DialogConfigs.DEFAULT_DIR);
    /**
     * Create a new array to set new extensions (default = null)
     */
    public String[] extensions = null;

    /**
     * Properties constructor
     */
    public DialogProperties() {
    }
}
