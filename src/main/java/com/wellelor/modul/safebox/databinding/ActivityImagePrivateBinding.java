/*
 * Wraps the views of the activity_image_private layout in one object with a final field per
 * required view, so callers reach them without repeated lookups. Both inflate overloads build the
 * tree from that layout and pass its root to bind, and bind can also wrap a tree inflated
 * elsewhere. bind resolves the five child IDs in a fixed order and constructs the binding only
 * when all are present; otherwise it throws a NullPointerException naming the first ID not found.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

/**
 * The type Activity image private binding.
 */
public final class ActivityImagePrivateBinding implements ViewBinding {
    /**
     * Private so callers reach the root only through getRoot, whose return type narrows the
     * ViewBinding contract to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageview;

    @NonNull
    public final AppCompatImageView imgBack;

    @NonNull
    public final RadioButton imvRight;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final AppCompatTextView tvTitle;

    private ActivityImagePrivateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageview,
            @NonNull AppCompatImageView imgBack, @NonNull RadioButton imvRight, @NonNull ConstraintLayout toolbar,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.imageview = imageview;
        this.imgBack = imgBack;
        this.imvRight = imvRight;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate activity image private binding.
     *
     * @param inflater the inflater
     * @return the activity image private binding
     */
    @NonNull
    public static ActivityImagePrivateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams and
        // the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity image private binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the activity image private binding
     */
    @NonNull
    public static ActivityImagePrivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself while
        // still using parent to build its LayoutParams; attaching is then done here, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_image_private, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity image private binding.
     *
     * @param rootView the root view
     * @return the activity image private binding
     */
    @NonNull
    public static ActivityImagePrivateBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this block leaves it holding the first
        // ID not found; if imageview resolves but img_back does not, the exception names img_back
        // and the later IDs are never checked.
        missingId: {
            id = R.id.imageview;
            ImageView imageview = ViewBindings.findChildViewById(rootView, id);
            if (imageview == null) {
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

            return new ActivityImagePrivateBinding((ConstraintLayout) rootView, imageview, imgBack, imvRight, toolbar,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
