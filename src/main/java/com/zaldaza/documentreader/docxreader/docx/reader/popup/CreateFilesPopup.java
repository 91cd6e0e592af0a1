/*
 * Shows a full-width popup with one entry per document kind (Word, Excel, PowerPoint). A choice
 * copies the matching blank template from the app's assets into the public Documents folder under
 * a time-stamped name, starts a scan of local files, and opens the new file in the viewer. If any
 * step of the copy fails, a toast shows the error and nothing is opened.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.FileUtility;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The kinds of new document. A choice makes a new blank document of that kind in Documents and
 * opens it in the viewer.
 */
public class CreateFilesPopup extends PopupWindow {
    private Activity mActivity;

    public CreateFilesPopup(Activity activity) {
        // The last argument makes the popup focusable; together with the background set below and
        // setOutsideTouchable, a touch outside the popup closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_create_files, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);

        View view = getContentView();
        view.findViewById(R.id.txt_create_files__word).setOnClickListener(v -> createFile(".docx"));
        view.findViewById(R.id.txt_create_files__excel).setOnClickListener(v -> createFile(".xlsx"));
        view.findViewById(R.id.txt_create_files__ppt).setOnClickListener(v -> createFile(".pptx"));
    }

    /**
     * The extension chooses both the asset to copy, e.g. blank.xlsx, and the suffix of the new
     * file's name.
     */
    private void createFile(String extension) {
        // The popup is dismissed before any work, so it is gone whether the copy succeeds or ends
        // in a toast.
        dismiss();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The time stamp has one-second resolution and uses the US locale, so its digits are
        // always ASCII whatever the device language.
        String name = "Document_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + extension;
        File file = new File(dir, name);
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // output stream throws IOException and the toast reports it.
            dir.mkdirs();
            // try-with-resources closes both streams before the scan and the open below, so the
            // copied file is complete when it is read.
            try (InputStream in = mActivity.getAssets().open("blank" + extension); OutputStream out = new FileOutputStream(file)) {
                IOUtils.copy(in, out);
            }
            // Subscribing with no observer only starts the local-file scan; its emissions and
            // errors are not handled here.
            FileUtility.getAllFileLocal().subscribe();
        } catch (IOException e) {
            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful copy, because the catch block returns.
        FileUtility.openFile(mActivity, file, 0);
    }
}
