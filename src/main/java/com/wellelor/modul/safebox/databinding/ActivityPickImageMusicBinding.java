/*
 * Exposes the six required child views of the activity_pick_image_music layout, under a
 * LinearLayout root, as final fields. The structure matches ActivityPickAudioBinding except for
 * the layout resource and the list's ID, rcv_all_image_pick. inflate creates the view tree and
 * passes its root to bind, which resolves the IDs in field order and either constructs the binding
 * or throws a NullPointerException carrying the resource name of the first missing ID.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

/**
 * The type Activity pick image music binding.
 */
public final class ActivityPickImageMusicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final CheckBox cbPickAll;

    @NonNull
    public final AppCompatImageView imgBack;

    /**
     * The only view whose ID differs from the audio picker's; the other five lookups use the same
     * IDs as that binding.
     */
    @NonNull
    public final RecyclerView rcvAllImagePick;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private, so a binding exists only after bind has resolved every argument; callers cannot
     * build one with null views.
     */
    private ActivityPickImageMusicBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
            @NonNull CheckBox cbPickAll, @NonNull AppCompatImageView imgBack,
            @NonNull RecyclerView rcvAllImagePick, @NonNull ConstraintLayout toolbar,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.cbPickAll = cbPickAll;
        this.imgBack = imgBack;
        this.rcvAllImagePick = rcvAllImagePick;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate activity pick image music binding.
     *
     * @param inflater the inflater
     * @return the activity pick image music binding
     */
    @NonNull
    public static ActivityPickImageMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root gets no LayoutParams from a
        // parent and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity pick image music binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the activity pick image music binding
     */
    @NonNull
    public static ActivityPickImageMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams only; because the inflater returns the root rather than
        // parent, bind inspects the right tree, and attachToParent then decides whether
        // parent.addView runs.
        View root = inflater.inflate(R.layout.activity_pick_image_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity pick image music binding.
     *
     * @param rootView the root view
     * @return the activity pick image music binding
     */
    @NonNull
    public static ActivityPickImageMusicBinding bind(@NonNull View rootView) {
        int id;
        // Each successful lookup falls through to the next, and any null breaks out of the block,
        // skipping the constructor. For example, if btn_add and cb_pick_all resolve but img_back
        // does not, id equals R.id.img_back when the error is built.
        missingId: {
            id = R.id.btn_add;
            Button btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.cb_pick_all;
            CheckBox cbPickAll = ViewBindings.findChildViewById(rootView, id);
            if (cbPickAll == null) {
                break missingId;
            }

            id = R.id.img_back;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.rcv_all_image_pick;
            RecyclerView rcvAllImagePick = ViewBindings.findChildViewById(rootView, id);
            if (rcvAllImagePick == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed to bind is not a LinearLayout, even
            // after all six children were found.
            return new ActivityPickImageMusicBinding((LinearLayout) rootView, btnAdd, cbPickAll, imgBack,
                    rcvAllImagePick, toolbar, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
