// Stand-in for the LongTextView library view (com.metalurgus.longtextview, not to be had here): a
// scrolling view that shows a long text.
package com.metalurgus.longtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

public class LongTextView extends ScrollView {
    private final TextView textView;

    public LongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextIsSelectable(true);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
