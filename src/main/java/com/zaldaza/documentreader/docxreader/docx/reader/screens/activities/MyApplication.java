/*
 * Application class that runs MainApp's own setup first, then turns AppCompat night mode off for
 * the whole app.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.activities;

import androidx.appcompat.app.AppCompatDelegate;

import com.artifex.sonui.MainApp;

public class MyApplication extends MainApp {

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
