/*
 * Exposes the library slide show screen unchanged as this app's activity.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.activities;

import com.artifex.sonui.editor.SlideShowActivity;

public class ShowSlideActivity extends SlideShowActivity {
}
