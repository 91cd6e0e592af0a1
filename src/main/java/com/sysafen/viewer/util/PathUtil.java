package com.sysafen.viewer.util;

import android.content.Context;
import android.net.Uri;

import com.sysafen.viewer.util.util_music.FileUtils;

import java.net.URISyntaxException;

/**
 * Uri to file path, as FileUtils.getPath resolves it; null when the Uri names no file.
 */
public class PathUtil {
    private Context context;

    public PathUtil(Context context) {
        this.context = context;
    }

    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        return FileUtils.getPath(context, uri);
    }

    public String getPath(Uri uri) throws URISyntaxException {
        return getPath(context, uri);
    }
}
