/*
 * Binds the activity_pick_item_hide layout to eight required child views plus its LinearLayout
 * root. inflate creates the tree from that layout and hands its root to bind, which looks up each
 * ID in the order the fields are declared and constructs the binding only when all eight are
 * found. A missing ID stops the lookups and raises a NullPointerException with that ID's resource
 * name, so no partly filled binding is returned.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

/**
 * The type Activity pick item hide binding.
 */
public final class ActivityPickItemHideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final CheckBox cbPickAll;

    /**
     * Typed as the AndroidX CardView, so the element with ID cv_add must be that class or a
     * subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final CardView cvAdd;

    @NonNull
    public final AppCompatImageView imgBack;

    @NonNull
    public final RecyclerView rcvDirItemHide;

    @NonNull
    public final ConstraintLayout toolbar;

    /**
     * Declared as plain TextView, unlike tvTitle, so any TextView subclass with ID tv_not_video is
     * accepted, while tvTitle requires AppCompatTextView.
     */
    @NonNull
    public final TextView tvNotVideo;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Nine parameters in field order; bind is the only caller and passes them in the same order.
     */
    private ActivityPickItemHideBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
            @NonNull CheckBox cbPickAll, @NonNull CardView cvAdd, @NonNull AppCompatImageView imgBack,
            @NonNull RecyclerView rcvDirItemHide, @NonNull ConstraintLayout toolbar,
            @NonNull TextView tvNotVideo, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.cbPickAll = cbPickAll;
        this.cvAdd = cvAdd;
        this.imgBack = imgBack;
        this.rcvDirItemHide = rcvDirItemHide;
        this.toolbar = toolbar;
        this.tvNotVideo = tvNotVideo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate activity pick item hide binding.
     *
     * @param inflater the inflater
     * @return the activity pick item hide binding
     */
    @NonNull
    public static ActivityPickItemHideBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent; the result is detached, and its root has no LayoutParams
        // until it is added to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity pick item hide binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the activity pick item hide binding
     */
    @NonNull
    public static ActivityPickItemHideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false so it hands back the layout root; passing attachToParent
        // through would return parent instead, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_pick_item_hide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity pick item hide binding.
     *
     * @param rootView the root view
     * @return the activity pick item hide binding
     */
    @NonNull
    public static ActivityPickItemHideBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in field order, each assigning id first; with cv_add missing, for
        // instance, btn_add and cb_pick_all are found, the cv_add lookup returns null, and the
        // break carries R.id.cv_add to the message.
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

            id = R.id.cv_add;
            CardView cvAdd = ViewBindings.findChildViewById(rootView, id);
            if (cvAdd == null) {
                break missingId;
            }

            id = R.id.img_back;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.rcv_dir_item_hide;
            RecyclerView rcvDirItemHide = ViewBindings.findChildViewById(rootView, id);
            if (rcvDirItemHide == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_not_video;
            TextView tvNotVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvNotVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivityPickItemHideBinding((LinearLayout) rootView, btnAdd, cbPickAll, cvAdd, imgBack,
                    rcvDirItemHide, toolbar, tvNotVideo, tvTitle);
        }
        // Runs only after a break; getResourceName turns the int ID into its resource name so the
        // message identifies the view, and the local String may share the label's name because
        // labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
