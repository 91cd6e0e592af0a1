package com.zaldaza.documentreader.docxreader.docx.reader.helpers.bases;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.MainActivity;

/**
 * Finds the views (initView), then fills them (initData), once the view is created.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public void checkInternetConnected(MainActivity activity) {
    }

    public void loadingNativeBanner(MainActivity activity) {
    }

    public void updateAds(boolean adsEnable) {
    }
}
