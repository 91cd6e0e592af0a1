/*
 * Static helpers that hand control to other apps or screens. openFilePDFReader asks the
 * PackageManager whether the PACKAGE_PROMOTION app is installed. If it is, the app is launched; if
 * not, a dialog appears whose button opens that package's store listing. openVideoSafeBox wraps
 * one private video in a one-item list, places the list in a shared static field, and starts the
 * player at position 0.
 */
package com.zaldaza.documentreader.pdfconventer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.wellelor.modul.safebox.modek.VideoPrivate;
import com.zaldaza.documentreader.R;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.myvideo.model.video_l;

import java.util.ArrayList;

public class UtilPdf {
    public static final String PACKAGE_PROMOTION = "com.example.documentreader.pdfconventer";

    public static void openFilePDFReader(Activity activity) {
        final boolean isPackage = isPackageInstalled(PACKAGE_PROMOTION, activity.getPackageManager());
        if (!isPackage) {
            recommendApp(activity);
        } else {
            openWithPackageName(activity, PACKAGE_PROMOTION);
        }
    }

    /**
     * Returns true only when getPackageInfo succeeds; NameNotFoundException means the package is
     * not installed.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the dialog from dialog_recommend with Try and Cancel buttons and shows it at once.
     */
    private static void recommendApp(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_recommend, null);

        ImageView imageView = customView.findViewById(R.id.imageView);

        Button tryNow = customView.findViewById(R.id.btnTry);
        Button btnCancel = customView.findViewById(R.id.btnCancel);

        // The store intent is started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required. Any failure, such as no app handling market: URIs,
        // is swallowed. The dialog stays open after this click.
        tryNow.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + PACKAGE_PROMOTION));
                activity.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                e.toString();
            }
        });


        alertDialogBuilder.setView(customView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Cancel is wired only after create, because dismissing needs the built dialog instance.
        btnCancel.setOnClickListener(view -> alertDialog.dismiss());

    }

    private static void openWithPackageName(Context c, String pk) {
        try {
            // A null launch intent makes addFlags throw, and the catch logs that instead of
            // starting anything.
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(pk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            c.startActivity(intent);
        } catch (Exception e) {
            Log.e("Error Open Other", e.getMessage());
        }
    }

    public static void openVideoSafeBox(Context context, VideoPrivate videoPrivate) {
        ArrayList<video_l> video_ls = new ArrayList<>();
        // The player entry takes its path and name from the VideoPrivate, with fixed values for
        // the remaining constructor arguments.
        video_ls.add(new video_l(videoPrivate.getPathPrivte(), videoPrivate.getName(), "99", "99", 0, "2022"));
        Intent intent = new Intent(context, play.class);
        // The list is handed over through the static CommonUtilities.FinalVideoList rather than
        // the intent, so it is set before startActivity. The position extra 0 selects its only
        // entry.
        CommonUtilities.FinalVideoList = video_ls;
        intent.putExtra("position", 0);
        context.startActivity(intent);

    }

}
