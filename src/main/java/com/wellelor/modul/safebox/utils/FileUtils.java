package com.wellelor.modul.safebox.utils;

/**
 * Flags PrivateBoxActivity raises when it hides files of each kind.
 */
public class FileUtils {
    public static boolean IS_LOAD_IMAGE = false;
    public static boolean IS_LOAD_VIDEO = false;
    public static boolean IS_LOAD_AUDIO = false;
}
