package com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppUtil {

    /**
     * Renames the file in its folder; the old extension is kept when the new name lacks it.
     */
    public static boolean rename1(Context context, File file, String newName) {
        if (newName.isEmpty()) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        if (dot > 0 && !newName.toLowerCase().endsWith(name.substring(dot).toLowerCase())) {
            newName = newName + name.substring(dot);
        }
        File newFile = new File(file.getParentFile(), newName);
        if (newFile.exists()) {
            return false;
        }
        return file.renameTo(newFile);
    }

    /**
     * Opens the mail app with a message to the given address, the text as its subject.
     */
    public static void sendFeedBack(Context context, String email, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        try {
            context.startActivity(Intent.createChooser(intent, "Send feedback"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's store page: the store app if there is one, else the web page.
     */
    public static void goToGooglePlay(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
