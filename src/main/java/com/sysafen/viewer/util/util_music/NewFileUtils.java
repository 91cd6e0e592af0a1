/*
 * Deletes the file behind a Uri, first by a plain path-based delete and then by fallbacks chosen
 * by API level. On Lollipop and later it uses DocumentFile. On KitKat it tries a resolved path,
 * then DocumentsContract, then the ContentResolver. Each step logs file state under the "cc" tag.
 */
package com.sysafen.viewer.util.util_music;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;

public class NewFileUtils {
    public static boolean deleteFile(Context context, Uri fileUri) {
        File file = new File(fileUri.getPath());
        Log.e("cc", "File exist: " + file.exists());
        Log.e("cc", "File canWrite: " + file.canWrite() );
        Log.e("cc", "File canRead: " + file.canRead());

        // This succeeds when the Uri's path is a real, deletable file path; otherwise the
        // Uri-based strategies below are tried.
        if (file.delete()) {
            return true;
        }

        // On API 21 and above this branch always returns, so the KitKat and final checks only run
        // on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DocumentFile document = DocumentFile.fromSingleUri(context, fileUri);
            Log.e("cc", "document: " + document);
            boolean deleted = false;
            if (document != null) {
                deleted = document.delete();
                Log.e("cc", "document.delete: " + deleted);
            }
            return deleted;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            String filePath = FileUtils.getPath(context, fileUri);
            if (filePath != null && new File(filePath).delete()) {
                return true;
            }

            try {
                if (DocumentsContract.deleteDocument(context.getContentResolver(), fileUri)) {
                    return true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            boolean exists;
            ContentResolver resolver = context.getContentResolver();
            try {
                // The returned row count is ignored; success is judged by whether the path-based
                // File still exists afterwards.
                resolver.delete(fileUri, null, null);
                exists = file.exists();
            } catch (Exception e) {
                Log.e("cc", "Error when deleting file " + file.getAbsolutePath(), e);
                return false;
            }
            return !exists;
        }

        // Below KitKat there is no further fallback, so this only reports whether the file is
        // already gone.
        return !file.exists();
    }
}
