/*
 * Shows a grid of nine categories and routes each tap by position. MUSIC opens FirstActivity, and
 * SCANNER opens a dialog promoting an external scanner app. Every other entry starts ListFile with
 * the category title and two extension filters. The dialog's try button launches that app when the
 * package manager finds it. Otherwise it opens the store listing, first through the market scheme
 * and then through the web URL if no activity handles it.
 */
package com.sysafen.viewer.screen;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterGrid;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.screen.activity_music.FirstActivity;

import java.util.ArrayList;

public class Fragment_Home extends Fragment {

    private AdapterGrid adapter;
    private GridView gridFile;
    private ArrayList<Office> lstOffice;
    /**
     * Grid order comes from this array, which must stay index-aligned with endWith. The click
     * handler matches these labels by exact text.
     */
    private String name[] = {"PDF", "EXCEL", "WORD", "POWERPOINT", "EPUB", "TEXT", "HTML", "MUSIC", "SCANNER"};
    /**
     * The MUSIC and SCANNER slots hold no extensions, and those positions never reach ListFile.
     */
    private String endWith[] = {".pdf", ".xls", ".doc", ".ppt", ".epub", ".txt", ".html", "music", "scanner"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        gridFile = (GridView) view.findViewById(R.id.gridView);
        gridFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (name[i].equals("MUSIC")) {
                    Intent intent = new Intent(getActivity(), FirstActivity.class);
                    startActivity(intent);
                } else if (name[i].equals("SCANNER")) {
                    showDialogRecommentPDFScanner();
                } else {
                    Intent intent = new Intent(getActivity(), ListFile.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("title", name[i]);
                    bundle.putSerializable("endWith1", endWith[i]);
                    // The second filter appends "x", so ".doc" also yields ".docx", ".xls" yields
                    // ".xlsx", and ".pdf" yields ".pdfx".
                    bundle.putSerializable("endWith2", endWith[i]+"x");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Builds the adapter from the same name array, so grid cell i matches name[i] in the
        // handler.
        adapter = new AdapterGrid(name, getActivity());
        gridFile.setAdapter(adapter);
        return view;
    }

    public void showDialogRecommentPDFScanner() {
        // The dialog is shown before its views are looked up, and those views come from the
        // dialog's own content layout.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_recommend);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.imageView);
        android.widget.TextView textView = dialog.findViewById(R.id.textView);
        android.widget.TextView textView2 = dialog.findViewById(R.id.textView2);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnTry = dialog.findViewById(R.id.btnTry);
        imageView.setImageResource(R.drawable.scanner);
        textView.setText("PDF SCANNER");
        textView2.setText(getString(R.string.pdf_scanner_promotion));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = "com.pdf.scanner.queenscanner";
                PackageManager packageManager = getActivity().getPackageManager();
                // If the package is missing, this tries the Play Store app through market:, and
                // the browser URL if no activity can take that intent.
                if (!isPackageInstalled(packageName, packageManager)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                } else {
                    // The package manager returns null here for an installed package without a
                    // launcher activity.
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    startActivity(launchIntent);
                }
                // Dismisses after every launch attempt, whichever branch ran.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * A NameNotFoundException from getPackageInfo means the package is not installed. Flag 0 asks
     * for no extra package details.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
