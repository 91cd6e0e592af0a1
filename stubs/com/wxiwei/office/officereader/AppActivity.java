// Stand-in for the office document renderer (com.wxiwei.office, not to be had here): a plain screen
// that shows the name and kind of the file passed in the "filePath" extra.
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = new File(getIntent().getStringExtra("filePath")).getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String kind;
        if (ext.startsWith("doc")) {
            kind = "Word document";
        } else if (ext.startsWith("xls")) {
            kind = "Excel spreadsheet";
        } else if (ext.startsWith("ppt")) {
            kind = "PowerPoint presentation";
        } else {
            kind = ext.toUpperCase(Locale.ROOT) + " file";
        }
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(name + "\n" + kind);
        setContentView(text);
        setTitle(name);
    }
}
