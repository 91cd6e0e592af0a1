package com.sysafen.viewer.screen;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;

/**
 * A screen whose layout holds a WebView with id wv; wv is set, with JavaScript on, once the
 * subclass sets its layout.
 */
public class WebViewBaseActivity extends AppCompatActivity {
    protected WebView wv;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        wv = findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
    }
}
