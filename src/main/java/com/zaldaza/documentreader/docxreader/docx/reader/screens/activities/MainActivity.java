package com.zaldaza.documentreader.docxreader.docx.reader.screens.activities;

import androidx.fragment.app.FragmentActivity;

/**
 * Parameter type of BaseFragment's ad hooks; nothing starts it (the app's main screen is
 * ui/MainActivity2).
 */
public class MainActivity extends FragmentActivity {
}
