/*
 * Holds the views of the activity_passcode layout, its root plus sixteen required children, as
 * final fields filled in one pass. inflate builds the tree and forwards its root to bind, which
 * resolves imvBack through viewNone in the same order the fields are declared. bind stops at the
 * first gap by throwing a NullPointerException with that ID's resource name. A returned binding
 * therefore has every field set, and it keeps no state beyond these references.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.wellelor.modul.safebox.R;

/**
 * The type Activity passcode binding.
 */
public final class ActivityPasscodeBinding implements ViewBinding {
    /**
     * The root is not looked up by ID; bind casts the view it receives, so the layout's top-level
     * element must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imvBack;

    @NonNull
    public final AppCompatImageView imvClear;

    /**
     * Typed as the PinView from the com.chaos.view library; the element with ID pinView must be
     * that class or a subclass, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final PinView pinView;

    /**
     * The ten fields named for digits, tvForgot and tvTitle are all typed AppCompatTextView, so
     * each matching layout element must be that class or a subclass.
     */
    @NonNull
    public final AppCompatTextView tvEight;

    @NonNull
    public final AppCompatTextView tvFive;

    @NonNull
    public final AppCompatTextView tvForgot;

    @NonNull
    public final AppCompatTextView tvFour;

    @NonNull
    public final AppCompatTextView tvNine;

    @NonNull
    public final AppCompatTextView tvOne;

    @NonNull
    public final AppCompatTextView tvSeven;

    @NonNull
    public final AppCompatTextView tvSix;

    @NonNull
    public final AppCompatTextView tvThree;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvTwo;

    @NonNull
    public final AppCompatTextView tvZero;

    /**
     * Declared as plain View, so bind checks only that a view with this ID exists, whatever its
     * class.
     */
    @NonNull
    public final View viewNone;

    /**
     * Takes the views in the order bind passes them; most share the type AppCompatTextView, so two
     * swapped arguments would still compile, and this order and the call in bind must stay
     * matched.
     */
    private ActivityPasscodeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imvBack,
            @NonNull AppCompatImageView imvClear, @NonNull PinView pinView, @NonNull AppCompatTextView tvEight,
            @NonNull AppCompatTextView tvFive, @NonNull AppCompatTextView tvForgot, @NonNull AppCompatTextView tvFour,
            @NonNull AppCompatTextView tvNine, @NonNull AppCompatTextView tvOne, @NonNull AppCompatTextView tvSeven,
            @NonNull AppCompatTextView tvSix, @NonNull AppCompatTextView tvThree, @NonNull AppCompatTextView tvTitle,
            @NonNull AppCompatTextView tvTwo, @NonNull AppCompatTextView tvZero, @NonNull View viewNone) {
        this.rootView = rootView;
        this.imvBack = imvBack;
        this.imvClear = imvClear;
        this.pinView = pinView;
        this.tvEight = tvEight;
        this.tvFive = tvFive;
        this.tvForgot = tvForgot;
        this.tvFour = tvFour;
        this.tvNine = tvNine;
        this.tvOne = tvOne;
        this.tvSeven = tvSeven;
        this.tvSix = tvSix;
        this.tvThree = tvThree;
        this.tvTitle = tvTitle;
        this.tvTwo = tvTwo;
        this.tvZero = tvZero;
        this.viewNone = viewNone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate activity passcode binding.
     *
     * @param inflater the inflater
     * @return the activity passcode binding
     */
    @NonNull
    public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and attachToParent false; the
        // returned root is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity passcode binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the activity passcode binding
     */
    @NonNull
    public static ActivityPasscodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false instead of attachToParent makes the inflater return the layout root rather
        // than parent, which bind needs because it searches beneath and casts that root; attaching
        // happens only afterwards.
        View root = inflater.inflate(R.layout.activity_passcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity passcode binding.
     *
     * @param rootView the root view
     * @return the activity passcode binding
     * @throws NullPointerException the null pointer exception
     */
    @NonNull
    public static ActivityPasscodeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump straight to the error path below, and id
        // holds the ID of the lookup that ran last, so it names the missing view. A layout lacking
        // both tvSix and tvZero reports only tvSix, since tvSix is checked earlier.
        missingId: {
            id = R.id.imvBack;
            AppCompatImageView imvBack = ViewBindings.findChildViewById(rootView, id);
            if (imvBack == null) {
                break missingId;
            }

            id = R.id.imvClear;
            AppCompatImageView imvClear = ViewBindings.findChildViewById(rootView, id);
            if (imvClear == null) {
                break missingId;
            }

            id = R.id.pinView;
            PinView pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.tvEight;
            AppCompatTextView tvEight = ViewBindings.findChildViewById(rootView, id);
            if (tvEight == null) {
                break missingId;
            }

            id = R.id.tvFive;
            AppCompatTextView tvFive = ViewBindings.findChildViewById(rootView, id);
            if (tvFive == null) {
                break missingId;
            }

            id = R.id.tvForgot;
            AppCompatTextView tvForgot = ViewBindings.findChildViewById(rootView, id);
            if (tvForgot == null) {
                break missingId;
            }

            id = R.id.tvFour;
            AppCompatTextView tvFour = ViewBindings.findChildViewById(rootView, id);
            if (tvFour == null) {
                break missingId;
            }

            id = R.id.tvNine;
            AppCompatTextView tvNine = ViewBindings.findChildViewById(rootView, id);
            if (tvNine == null) {
                break missingId;
            }

            id = R.id.tvOne;
            AppCompatTextView tvOne = ViewBindings.findChildViewById(rootView, id);
            if (tvOne == null) {
                break missingId;
            }

            id = R.id.tvSeven;
            AppCompatTextView tvSeven = ViewBindings.findChildViewById(rootView, id);
            if (tvSeven == null) {
                break missingId;
            }

            id = R.id.tvSix;
            AppCompatTextView tvSix = ViewBindings.findChildViewById(rootView, id);
            if (tvSix == null) {
                break missingId;
            }

            id = R.id.tvThree;
            AppCompatTextView tvThree = ViewBindings.findChildViewById(rootView, id);
            if (tvThree == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTwo;
            AppCompatTextView tvTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvTwo == null) {
                break missingId;
            }

            id = R.id.tvZero;
            AppCompatTextView tvZero = ViewBindings.findChildViewById(rootView, id);
            if (tvZero == null) {
                break missingId;
            }

            id = R.id.viewNone;
            View viewNone = ViewBindings.findChildViewById(rootView, id);
            if (viewNone == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded; the cast of rootView is the last
            // point of failure, raising ClassCastException rather than the NullPointerException
            // used for missing IDs.
            return new ActivityPasscodeBinding((ConstraintLayout) rootView, imvBack, imvClear, pinView, tvEight, tvFive,
                    tvForgot, tvFour, tvNine, tvOne, tvSeven, tvSix, tvThree, tvTitle, tvTwo, tvZero, viewNone);
        }
        // getResourceName turns the int ID into its full resource name for the message; the String
        // shares its name with the label, which Java allows because labels have a separate
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
