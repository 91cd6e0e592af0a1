package com.zaldaza.documentreader.pdfconventer.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldaza.documentreader.R;

import java.util.HashSet;
import java.util.Set;

public class ConstantsFix {

    // Records a PDF the app made (merged, converted) under "myPDF" in the app's preferences.
    public static void insertMyPDF(Context context, String path) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        Set<String> myPdf = new HashSet<>(sharedPref.getStringSet("myPDF", new HashSet<>()));
        myPdf.add(path);
        sharedPref.edit().putStringSet("myPDF", myPdf).apply();
    }
}
