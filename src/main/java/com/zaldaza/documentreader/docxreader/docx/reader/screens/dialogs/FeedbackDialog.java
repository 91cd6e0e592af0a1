/*
 * A dialog with no title and one text field; Send passes the field's text, with a fixed feedback
 * address, to AppUtil.sendFeedBack and then closes the dialog.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.screens.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils.AppUtil;

/**
 * The user writes a message; Send hands it to a mail app, to the same address as RateAppView's
 * feedback.
 */
public class FeedbackDialog extends Dialog {

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        EditText edtFeedback = findViewById(R.id.edt_feedback);
        // The text is read when Send is tapped, so it holds what the user has typed by then; an
        // empty message is passed on as it is.
        findViewById(R.id.btn_send_feedback).setOnClickListener(view -> {
            AppUtil.sendFeedBack(getContext(), "feedback@developer.example", edtFeedback.getText().toString());
            dismiss();
        });
    }
}
