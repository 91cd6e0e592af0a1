/*
 * Fills the screen with a DocumentView and, when the intent carries a Uri, starts it on that Uri
 * at the requested page and reports RESULT_OK. A static flag is cleared on each create and set on
 * destroy, so other code can read whether the viewer was torn down.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.activities;

import android.app.Activity;
import android.os.Bundle;

import com.artifex.sonui.editor.DocumentView;

/**
 * The document viewer. Started with ACTION_VIEW, the file's Uri and the extras
 * STARTED_FROM_EXPLORER and START_PAGE.
 */
public class ViewEditorActivity extends Activity {
    /**
     * Static, so it is shared by every instance in the process and reflects the create or destroy
     * that happened last.
     */
    public static boolean IsDestroyViewEditorActivity = false;

    private boolean startedFromExplorer;
    private int startPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsDestroyViewEditorActivity = false;
        startedFromExplorer = getIntent().getBooleanExtra("STARTED_FROM_EXPLORER", false);
        // When the extra is absent, the page defaults to 0.
        startPage = getIntent().getIntExtra("START_PAGE", 0);

        DocumentView documentView = new DocumentView(this);
        setContentView(documentView);
        // With no Uri, nothing is loaded and no result is set, so the caller gets the activity's
        // default, RESULT_CANCELED.
        if (getIntent().getData() != null) {
            documentView.start(getIntent().getData(), startPage);
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        IsDestroyViewEditorActivity = true;
        super.onDestroy();
    }
}
