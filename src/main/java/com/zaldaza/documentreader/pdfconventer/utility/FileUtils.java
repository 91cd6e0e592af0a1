/*
 * Helpers for files the app writes or opens. They tell the media scanner about a changed path, map
 * a file's extension to a MIME type, and cut paths down for display. viewFile opens a file in
 * another app through a FileProvider content Uri that carries that MIME type.
 */
package com.zaldaza.documentreader.pdfconventer.utility;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    // Lets the media index pick up a written, renamed or deleted file.
    public static void notifyFileSystemChanged(String path, Context context) {
        // With null MIME types the scanner judges the file itself, and with a null callback no
        // completion is reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static void addToGalleryAndNotify(Context context, File file) {
        notifyFileSystemChanged(file.getAbsolutePath(), context);
    }

    public static String getMimeType(String path) {
        // MimeTypeMap gives an empty extension for names holding characters such as spaces, and a
        // null type for an unknown extension; "/a/B.PDF" gives "PDF", lowered to "pdf".
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    // The path as the user sees it on the device's storage: "/Download/a.pdf".
    public static String shortenDirectoryPath(String path) {
        return path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
    }

    // The folder of the file, ending with '/'.
    public static String getFileDirectoryPath(String path) {
        // With no '/' the index is -1, so the result is empty; "/a/b.pdf" gives "/a/".
        return path.substring(0, path.lastIndexOf("/") + 1);
    }

    public static void viewFile(Context context, String path) {
        try {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Spaces are removed only for the type lookup, because they would make the extension
            // empty; the Uri keeps the real path.
            intent.setDataAndType(uri, getMimeType(path.replaceAll(" ", "")));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("Error Open Other", e.toString());
        }
    }
}
