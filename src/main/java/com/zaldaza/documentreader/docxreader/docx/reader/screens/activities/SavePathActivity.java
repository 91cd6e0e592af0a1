/*
 * Reuses the library path chooser screen unchanged under this app's name.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.activities;

import com.artifex.sonui.ChoosePathActivity;

public class SavePathActivity extends ChoosePathActivity {
}
