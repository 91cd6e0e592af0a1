/*
 * Collects the eight views of the dialog_message layout into final fields, all under a
 * LinearLayout root. They are a checkbox, a Material TextInputLayout and TextInputEditText, an
 * icon and four text views. inflate creates the view tree and passes its root to bind. bind
 * resolves each id in field order and only then calls the private constructor, so a returned
 * instance always has all eight references set.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbSelect;

  /**
   * Stored apart from llTextInput; bind finds each by its own id, so both ids must exist in the
   * layout.
   */
  @NonNull
  public final TextInputEditText edtInput;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextInputLayout llTextInput;

  @NonNull
  public final AppCompatTextView tvDescripton;

  @NonNull
  public final AppCompatTextView tvNegative;

  @NonNull
  public final AppCompatTextView tvPositive;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Parameter order mirrors the fields; four parameters share AppCompatTextView, so swapping two
   * would compile but put views in the wrong fields.
   */
  private DialogMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbSelect, @NonNull TextInputEditText edtInput,
      @NonNull AppCompatImageView ivIcon, @NonNull TextInputLayout llTextInput,
      @NonNull AppCompatTextView tvDescripton, @NonNull AppCompatTextView tvNegative,
      @NonNull AppCompatTextView tvPositive, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.edtInput = edtInput;
    this.ivIcon = ivIcon;
    this.llTextInput = llTextInput;
    this.tvDescripton = tvDescripton;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cb_select;
      AppCompatCheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.edt_input;
      // The cast to TextInputEditText happens on assignment, so a plain EditText with this id
      // throws ClassCastException here rather than the missing-view error.
      TextInputEditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_text_input;
      TextInputLayout llTextInput = ViewBindings.findChildViewById(rootView, id);
      if (llTextInput == null) {
        break missingId;
      }

      id = R.id.tv_descripton;
      AppCompatTextView tvDescripton = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripton == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      AppCompatTextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      AppCompatTextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup passed; the root cast needs the view given to bind to be the LinearLayout
      // root of dialog_message.
      return new DialogMessageBinding((LinearLayout) rootView, cbSelect, edtInput, ivIcon,
          llTextInput, tvDescripton, tvNegative, tvPositive, tvTitle);
    }
    // If only tv_positive is absent, six lookups pass, the break leaves id as R.id.tv_positive,
    // and the message ends with <package>:id/tv_positive.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
