// Stand-in for the Artifex document engine's view (a renderer, not to be had here): it shows the
// file's name, its kind and the start page instead of rendering the document.
package com.artifex.sonui.editor;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

public class DocumentView extends TextView {

    public DocumentView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void start(Uri uri, int page) {
        String name = uri.getLastPathSegment();
        setText(name + "\n" + kindOf(name) + "\nPage " + (page + 1));
    }

    private static String kindOf(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".pdf")) return "PDF document";
        if (n.endsWith(".doc") || n.endsWith(".docx")) return "Word document";
        if (n.endsWith(".xls") || n.endsWith(".xlsx")) return "Excel spreadsheet";
        if (n.endsWith(".ppt") || n.endsWith(".pptx")) return "PowerPoint presentation";
        if (n.endsWith(".txt")) return "Text document";
        return "Document";
    }
}
