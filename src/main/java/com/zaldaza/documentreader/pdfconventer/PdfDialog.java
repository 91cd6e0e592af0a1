package com.zaldaza.documentreader.pdfconventer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zaldaza.documentreader.R;

/**
 * Shown by PdfConventerActivity.openFilePDFReader when its PACKAGE_PROMOTION app is not installed:
 * offers that app's store listing.
 */
public class PdfDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recommend, container, false);
        view.findViewById(R.id.btnTry).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PdfConventerActivity.PACKAGE_PROMOTION)));
            } catch (Exception e) {
                e.toString();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
