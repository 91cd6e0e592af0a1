/*
 * Binds the activity_private_box layout, rooted at a LinearLayout, to seven required children
 * drawn from AndroidX, the Material TabLayout and the FloatingActionButton from
 * com.github.clans.fab. inflate builds the tree and passes its root to bind, which resolves the
 * IDs in field order and returns a binding only when all are present. The first missing ID ends
 * the lookups with a NullPointerException naming it. The binding only holds references; it sets no
 * adapters or listeners.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.wellelor.modul.safebox.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * The type Activity private box binding.
 */
public final class ActivityPrivateBoxBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the FloatingActionButton from com.github.clans.fab, not the Material one, so the
     * element with ID fab_add must be that class or a subclass.
     */
    @NonNull
    public final FloatingActionButton fabAdd;

    @NonNull
    public final AppCompatImageView imgBack;

    /**
     * Typed RadioButton, so bind requires the view with ID imvRight to be a RadioButton or
     * subclass.
     */
    @NonNull
    public final RadioButton imvRight;

    /**
     * tabPrivate and vpPrivate are found independently; nothing here links the TabLayout to the
     * ViewPager.
     */
    @NonNull
    public final TabLayout tabPrivate;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final ViewPager vpPrivate;

    private ActivityPrivateBoxBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton fabAdd,
            @NonNull AppCompatImageView imgBack, @NonNull RadioButton imvRight, @NonNull TabLayout tabPrivate,
            @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvTitle, @NonNull ViewPager vpPrivate) {
        this.rootView = rootView;
        this.fabAdd = fabAdd;
        this.imgBack = imgBack;
        this.imvRight = imvRight;
        this.tabPrivate = tabPrivate;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.vpPrivate = vpPrivate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate activity private box binding.
     *
     * @param inflater the inflater
     * @return the activity private box binding
     */
    @NonNull
    public static ActivityPrivateBoxBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity private box binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the activity private box binding
     */
    @NonNull
    public static ActivityPrivateBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is always false at the inflater so the layout root comes back for bind; parent
        // only contributes LayoutParams, and it must be non-null when attachToParent is true
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_private_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity private box binding.
     *
     * @param rootView the root view
     * @return the activity private box binding
     */
    @NonNull
    public static ActivityPrivateBoxBinding bind(@NonNull View rootView) {
        int id;
        // The IDs checked here mix camel-cased tvTitle and imvRight with snake-cased fab_add,
        // img_back, tab_private and vp_private; each must match the layout's android:id exactly,
        // and a mismatch surfaces as the missing-ID exception below.
        missingId: {
            id = R.id.fab_add;
            FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.img_back;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imvRight;
            RadioButton imvRight = ViewBindings.findChildViewById(rootView, id);
            if (imvRight == null) {
                break missingId;
            }

            id = R.id.tab_private;
            TabLayout tabPrivate = ViewBindings.findChildViewById(rootView, id);
            if (tabPrivate == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vp_private;
            ViewPager vpPrivate = ViewBindings.findChildViewById(rootView, id);
            if (vpPrivate == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view; the cast of rootView to
            // LinearLayout is the last check.
            return new ActivityPrivateBoxBinding((LinearLayout) rootView, fabAdd, imgBack, imvRight, tabPrivate,
                    toolbar, tvTitle, vpPrivate);
        }
        // id still holds the ID from the failed step, for example R.id.tab_private if the tabs are
        // absent, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
