package com.sysafen.viewer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.sysafen.viewer.R;
import com.sysafen.viewer.util.util_music.FileUtils;

import java.io.File;

public class Utils {
    public static final String PACKAGE_PROMOTION = "com.pdfreader.pdfviewer.pdfeditor";

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openWithPackageName(Activity activity, String path, String packageName) {
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        openWithPackageName(activity, uri, mimeType(path), packageName);
    }

    public static void openWithPackageName(Activity activity, Uri uri, String packageName) {
        openWithPackageName(activity, uri, mimeType(uri.getPath()), packageName);
    }

    private static void openWithPackageName(Activity activity, Uri uri, String mimeType, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String mimeType(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
    }

    /**
     * Offers the editor app: Try opens its store page, Cancel closes the dialog.
     */
    public static void recommendApp(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_recommend);
        Button btnTry = dialog.findViewById(R.id.btnTry);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_PROMOTION)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The file path behind a content Uri, or null.
     */
    public static String extractFileLocationInfo(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
