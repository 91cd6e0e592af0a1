/*
 * Small path and name helpers, plus a network check passed straight to Config.
 */
package com.zaldaza.documentreader.pdfconventer.utility;

import android.content.Context;

import com.sysafen.viewer.util.Config;

import java.io.File;

public class Utility {

    // ".pdf" for "/a/b.pdf"
    public static String getExtensionFromFilePath(String path) {
        // With no dot, lastIndexOf gives -1 and substring throws.
        return path.substring(path.lastIndexOf("."));
    }

    // "b" for "/a/b.pdf"
    public static String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        // A name whose only dot comes first, such as ".nomedia", gives an empty string.
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    public static boolean isNetworkConnected(Context context) {
        return Config.isNetworkConnected(context);
    }
}
