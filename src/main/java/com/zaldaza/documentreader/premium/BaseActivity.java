/*
 * Abstract activity base that fixes the startup order in onCreate: the subclass's layout is set,
 * then initView runs, then initData, so data setup can use views already looked up.
 */
package com.zaldaza.documentreader.premium;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
    protected abstract void initData();

    protected abstract int getLayoutRes();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initView();
        initData();
    }

}
