/*
 * Binds the activity_pick_audio layout, whose root is a LinearLayout, to six required child views
 * held in final fields. Both inflate overloads create the tree and pass its root to bind, and bind
 * can also wrap a tree inflated elsewhere. bind checks btn_add, cb_pick_all, img_back, rcv_audio,
 * toolbar and tv_title in that order and throws a NullPointerException naming the first one
 * absent, so a returned binding always has every field set.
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
 * The type Activity pick audio binding.
 */
public final class ActivityPickAudioBinding implements ViewBinding {
    /**
     * Returned by getRoot, which overrides ViewBinding with the narrower LinearLayout type; bind
     * casts the incoming view to this type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final CheckBox cbPickAll;

    @NonNull
    public final AppCompatImageView imgBack;

    /**
     * The binding only finds the RecyclerView; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rcvAudio;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final AppCompatTextView tvTitle;

    private ActivityPickAudioBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
            @NonNull CheckBox cbPickAll, @NonNull AppCompatImageView imgBack, @NonNull RecyclerView rcvAudio,
            @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.cbPickAll = cbPickAll;
        this.imgBack = imgBack;
        this.rcvAudio = rcvAudio;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate activity pick audio binding.
     *
     * @param inflater the inflater
     * @return the activity pick audio binding
     */
    @NonNull
    public static ActivityPickAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached root with no parent; the three-argument form is needed to get
        // LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity pick audio binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the activity pick audio binding
     */
    @NonNull
    public static ActivityPickAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind must
        // receive; when attachToParent is true the root is added to parent afterwards, so parent
        // may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.activity_pick_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity pick audio binding.
     *
     * @param rootView the root view
     * @return the activity pick audio binding
     */
    @NonNull
    public static ActivityPickAudioBinding bind(@NonNull View rootView) {
        int id;
        // Lookups are scoped to rootView, so IDs such as img_back and toolbar, which other layouts
        // bound in this package also use, resolve within this tree only.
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

            id = R.id.rcv_audio;
            RecyclerView rcvAudio = ViewBindings.findChildViewById(rootView, id);
            if (rcvAudio == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // This layout is checked for the ID tv_title, not the tvTitle ID that the image and
            // passcode bindings look up, so the two IDs are not interchangeable.
            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivityPickAudioBinding((LinearLayout) rootView, btnAdd, cbPickAll, imgBack, rcvAudio, toolbar,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
