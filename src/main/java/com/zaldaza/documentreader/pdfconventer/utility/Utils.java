/*
 * Static helpers for the document screens: extension constants, turning a path into a display
 * name, formatting timestamps and byte counts for file lists, and launching intents that share a
 * file, open it in another app, open it in this app's editor screen, or hand it to one promoted
 * external package. Most launch helpers follow one pattern: build a content Uri through
 * FileProvider, fall back to a file Uri, take a MIME type from FileUtils.getMimeType, and grant
 * read access. openFilePDFReader chains isPackageInstalled with either recommendApp or
 * openWithPackageName.
 */
package com.zaldaza.documentreader.pdfconventer.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.StorageUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;

import java.io.File;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
    public static final String DM_EXT_WORD = ".doc";
    public static final String DM_EXT_WORD_X = ".docx";
    public static final String DM_EXT_SLIDE = ".ppt";
    public static final String DM_EXT_SLIDE_X = ".pptx";
    public static final String DM_EXT_SHEET = ".xls";
    public static final String DM_EXT_SHEET_X = ".xlsx";
    public static final String DM_EXT_CSV = ".csv";
    public static final String DM_EXT_PPS = ".pps";
    public static final String DM_EXT_PPSX = ".ppsx";
    public static final String DM_EXT_DOTX = ".dotx";
    public static final String DM_EXT_XLTX = ".xltx";
    public static final String DM_EXT_POTX = ".potx";
    public static final String DM_PDF = ".pdf";
    public static final String DM_TXT = ".txt";
    public static final String DM_ODT = ".odt";
    public static final String DM_HWP = ".hwp";
    public static final String PACKAGE_PROMOTION = "com.pdfreader.pdfviewer.pdfeditor";
    /**
     * Holds all sixteen extension constants above in declaration order, each lowercase with its
     * leading dot.
     */
    public static String[] listExtension = {DM_EXT_WORD, DM_EXT_WORD_X, DM_EXT_SLIDE, DM_EXT_SLIDE_X, DM_EXT_SHEET,
            DM_EXT_SHEET_X, DM_EXT_CSV, DM_EXT_PPS, DM_EXT_PPSX, DM_EXT_DOTX, DM_EXT_XLTX, DM_EXT_POTX, DM_PDF, DM_TXT,
            DM_ODT, DM_HWP};


    /**
     * Takes the text after the last slash, then cuts at the last dot, so "/docs/report.final.pdf"
     * gives "report.final". With no slash the whole string is used, with no dot the name comes
     * back whole, and ".nomedia" yields an empty string.
     */
    public static String getNameNoExtensionFromPath(String message) {
        String name = message.substring(message.lastIndexOf("/") + 1);
        int dotIndex = name.lastIndexOf(".");
        return dotIndex >= 0 ? name.substring(0, dotIndex) : name;
    }

    /**
     * Keeps the extension; a path with no slash comes back unchanged and a trailing slash gives an
     * empty string.
     */
    public static String getNameFromPath(String message) {
        return message.substring(message.lastIndexOf("/") + 1);
    }

    /**
     * The argument is in seconds and is scaled to milliseconds before comparing with the clock.
     * Anything more than a day old gets an absolute day/month/year, 12-hour time string; anything
     * newer, including a future time, goes to dateToXminutesAgo.
     */
    public static String longToDateString(long seconds) {
        long currentTime = Calendar.getInstance().getTime().getTime();
        long timeMillis = seconds * 1000;
        if (currentTime - timeMillis > MILLISECONDS_PER_DAY) {
            String date = DateFormat.format("dd/MM/yyyy hh:mm a", new Date(timeMillis)).toString();
            return date;
        } else {
            return dateToXminutesAgo(timeMillis);
        }
    }

    private static final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
    private static final long MILLISECONDS_PER_HOUR = 1000 * 60 * 60;
    private static final long MILLISECONDS_PER_MINUTES = 1000 * 60;

    /**
     * Whole units, truncated: 90 minutes is 5,400,000 ms, over one hour, and 5,400,000 / 3,600,000
     * = 1 gives "1 hour ago". Exactly 60 minutes is not greater than an hour, so it prints "60
     * minutes ago". Under a minute, or a negative difference, returns a single space.
     */
    private static String dateToXminutesAgo(long timeMillis) {
        long currentTime = Calendar.getInstance().getTime().getTime();
        long elapsedMillis = currentTime - timeMillis;
        if (elapsedMillis > MILLISECONDS_PER_HOUR) {
            int hour = (int) (elapsedMillis / MILLISECONDS_PER_HOUR);
            if (hour == 1) {
                return hour + " hour ago";
            } else {
                return hour + " hours ago";
            }
        } else if (elapsedMillis > MILLISECONDS_PER_MINUTES) {
            int minute = (int) (elapsedMillis / MILLISECONDS_PER_MINUTES);
            if (minute <= 1) {
                return minute + " minute ago";
            } else {
                return minute + " minutes ago";
            }
        } else {
            return " ";
        }
    }

    /**
     * Picks the largest binary unit the size strictly exceeds. GB and MB keep at most one decimal
     * in the default locale, so 1,572,864 bytes prints "1.5 MB". KB uses integer division, so
     * 1,536 bytes prints "1 KB", and exactly 1,024 bytes stays "1024 B".
     */
    public static String buildTextFileSize(long file_size) {
        String gigabyteShort = "GB";
        String megabyteShort = "MB";
        String kilobyteShort = "KB";
        String byteShort = "B";

        String size;
        if (file_size > (1 << 30)) {
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            size = formatter.format(file_size / (double) (1L << 30)) + " " + gigabyteShort;
        } else if (file_size > (1 << 20)) {
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            size = formatter.format(file_size / (double) (1 << 20)) + " " + megabyteShort;
        } else if (file_size > (1 << 10)) {
            size = (file_size / (1 << 10)) + " " + kilobyteShort;
        } else {
            size = file_size + " " + byteShort;
        }

        return size;
    }


    /**
     * Offers the file to any app accepting a share of any type. The Uri comes from the provider
     * named package name plus ".provider"; if getUriForFile throws, a file Uri is used instead.
     * Any later failure is printed and swallowed.
     */
    public static void shareFireConvent(Context context, String mPath) {
        try {
            File myFile = new File(mPath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            Uri uri = null;

            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myFile);
            } catch (final Exception e) {
                uri = Uri.fromFile(myFile);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share Document!"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends ACTION_VIEW with the file's MIME type, looked up on the absolute path with all spaces
     * removed, and grants the receiver read access. If no activity matches, the exception is only
     * logged.
     */
    public static void openFileWith(Context context, String mPath) {

        try {
            File myFile = new File(mPath);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("file/*");
            Uri uri = null;
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myFile);
            } catch (final Exception e) {
                uri = Uri.fromFile(myFile);
            }

            String mimeType = FileUtils.getMimeType(myFile.getAbsolutePath().replaceAll(" ", ""));
            Intent intent1 = new Intent();
            intent1.setAction(android.content.Intent.ACTION_VIEW);
            intent1.setDataAndType(uri, mimeType);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(intent1);
        } catch (Exception e) {
            Log.e("Error Open Other", e.getMessage());
        }
    }

    /**
     * Works only through the promoted package: when it is missing the recommendation dialog
     * appears instead. A path takes priority over a Uri, and with both null nothing happens.
     */
    public static void openFilePDFReader(Context context, String mPath, Uri mUri) {
        PackageManager pm = context.getPackageManager();
        boolean isPackageInstalled = isPackageInstalled(PACKAGE_PROMOTION, pm);
        if (!isPackageInstalled) {
            recommendApp(context);
        } else {
            if (mPath != null) {
                openWithPackageName(context, mPath, PACKAGE_PROMOTION);
            } else if (mUri!=null) {
                openWithPackageName(context, mUri, PACKAGE_PROMOTION);
            }
        }
    }
    /**
     * Adds the file to the recent list before launching ViewEditorActivity with a file Uri, the
     * explorer flag set and page 0 as the start page.
     */
    public static void openFileViewer(Context context, String mPath) {
        File file = new File(mPath);
        StorageUtils storageUtils = new StorageUtils(context);
        storageUtils.addRecent(context, file);
        Uri uri = Uri.fromFile(file);

        Intent intent = new Intent(context, ViewEditorActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", 0);
        context.startActivity(intent);
    }

    /**
     * Flags 0 only checks existence; just NameNotFoundException maps to false, and other
     * exceptions propagate.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void recommendApp(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_recommend, null);

        ImageView imageView = dialogView.findViewById(R.id.imageView);
        Button btn_tryApp = dialogView.findViewById(R.id.btnTry);
        Button btn_cancel = dialogView.findViewById(R.id.btnCancel);

        btn_tryApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Started from the application context, which is not an activity, so a new
                    // task is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + Utils.PACKAGE_PROMOTION));
                    context.getApplicationContext().startActivity(intent);

                } catch (Exception e) {
                    // A missing store app throws here; the exception is discarded and the dialog
                    // stays open.
                    e.toString();
                }
            }
        });
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Set after create(), because the listener needs the built dialog instance to dismiss.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Launches in one named package. From API 24 (N) a file Uri handed to another app raises
     * FileUriExposedException, so there a content Uri from the provider named package name plus
     * ".fileprovider" is used; older versions get a file Uri. A package without a matching
     * activity throws, and that is logged.
     */
    public static void openWithPackageName(Context context, String mPath, String packageName) {
        try {
            File myFile = new File(mPath);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = androidx.core.content.FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", myFile);
            } else {
                uri = Uri.fromFile(myFile);
            }

            String mimeType = FileUtils.getMimeType(myFile.getAbsolutePath().replaceAll(" ", ""));
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setDataAndType(uri, mimeType);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setPackage(packageName);

            context.startActivity(intent1);
        } catch (Exception e) {
            Log.e("Error Open Other", e.getMessage());
        }
    }

    /**
     * The MIME type comes from the Uri's path, but the original Uri is sent as data. A Uri without
     * a path makes the File constructor throw, which the catch logs.
     */
    public static void openWithPackageName(Context context, Uri mUri, String packageName) {
        try {
            File myFile = new File(mUri.getPath());
            Uri uri = Uri.fromFile(myFile);

            String mimeType = FileUtils.getMimeType(myFile.getAbsolutePath().replaceAll(" ", ""));
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setDataAndType(mUri, mimeType);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setPackage(packageName);

            context.startActivity(intent1);
        } catch (Exception e) {
            Log.e("Error Open Other", e.getMessage());
        }
    }

    /**
     * The file path behind a content Uri, or null.
     */
    public static String extractFileLocationInfo(Context context, Uri uri) {
        // Delegates to getPath of a different FileUtils class than the one used for MIME types
        // above.
        return com.sysafen.viewer.util.util_music.FileUtils.getPath(context, uri);
    }
}
