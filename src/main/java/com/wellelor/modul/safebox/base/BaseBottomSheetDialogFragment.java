/*
 * Base class for bottom sheet dialogs built on view binding. Each subclass supplies its binding,
 * which onCreateView inflates and stores. onViewCreated then calls the subclass hooks, initData
 * first and initView second.
 */
package com.wellelor.modul.safebox.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetDialogFragment<B extends ViewBinding> extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView, so it is null until the view exists; subclasses should only touch
     * it from the hooks onward.
     */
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
        // Data is set up before the view here, which is the reverse of the order used in
        // BaseDialogFragment.
        initData();
        initView();
    }

    /**
     * The class name serves as the fragment tag, so every instance of the same subclass shares one
     * tag.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, this.getClass().getName());
    }

    /**
     * Lấy và gán dữ liệu cho các biến
     */
    protected abstract void initData();

    /**
     * Khởi tạo và xử lý giao diện
     */
    protected abstract void initView();
}
