/*
 * Base class for centered dialogs built on view binding. After the subclass's binding is inflated,
 * onViewCreated sets up the window: 90% of the screen width, wrap-content height, 0.7 dim, a
 * transparent background, and cancel on back press or outside touch. It then calls initView before
 * initData. The soft keyboard is hidden when the dialog is destroyed.
 */
package com.wellelor.modul.safebox.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

public abstract class BaseDialogFragment<B extends ViewBinding> extends DialogFragment {
    protected B binding;

    /**
     * tạo viewbinding
     */
    protected abstract B getViewBinding(LayoutInflater inflater, @Nullable ViewGroup container);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getViewBinding(inflater, container);
        View view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() is only non-null when this fragment is shown as a dialog, which the window
        // setup here relies on.
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division happens before the multiply. A 1080 px screen gives 1080/100 = 10, then
        // 10*90 = 900 px, not the exact 972.
        window.setLayout(getWidth(getContext()) / 100 * 90, WindowManager.LayoutParams.WRAP_CONTENT);
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Replacing the window's default background means only the inflated layout draws a
        // background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        initData();
    }

    /**
     * Reads the default display's width in raw pixels.
     */
    public int getWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before super.onDestroy(), while the activity is still reachable
        // through requireActivity().
        ViewUtils.hideSoftKeyboard(requireActivity());
        super.onDestroy();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, this.getClass().getName());
    }

    /**
     * Khởi tạo và xử lý giao diện
     */
    protected abstract void initView();

    /**
     * Lấy và gán dữ liệu cho các biến
     */
    protected abstract void initData();

}
