/*
 * Wraps the bottomsheet_file_detail layout as one object with a final field per view; its
 * FrameLayout root holds two image views and sixteen text views. inflate builds the layout and
 * passes its root to bind. bind looks each id up in a fixed order and calls the private
 * constructor only once all eighteen are found.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class BottomsheetFileDetailBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so getRoot can return that type; outside code reaches it only through
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imvClose;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvBookmark;

  @NonNull
  public final AppCompatTextView tvCompress;

  @NonNull
  public final AppCompatTextView tvCopy;

  @NonNull
  public final AppCompatTextView tvDeCompress;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvHide;

  @NonNull
  public final AppCompatTextView tvMove;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOpenWith;

  @NonNull
  public final AppCompatTextView tvProperties;

  @NonNull
  public final AppCompatTextView tvRename;

  @NonNull
  public final AppCompatTextView tvRestore;

  @NonNull
  public final AppCompatTextView tvSafeBox;

  @NonNull
  public final AppCompatTextView tvShare;

  @NonNull
  public final AppCompatTextView tvShortcut;

  @NonNull
  public final AppCompatTextView tvSize;

  /**
   * Takes the root plus eighteen views in field order. The call at the end of bind must match this
   * order exactly: most parameters share one type, so a swap would still compile but fill the
   * wrong fields.
   */
  private BottomsheetFileDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imvClose, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatTextView tvBookmark, @NonNull AppCompatTextView tvCompress,
      @NonNull AppCompatTextView tvCopy, @NonNull AppCompatTextView tvDeCompress,
      @NonNull AppCompatTextView tvDelete, @NonNull AppCompatTextView tvHide,
      @NonNull AppCompatTextView tvMove, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvOpenWith, @NonNull AppCompatTextView tvProperties,
      @NonNull AppCompatTextView tvRename, @NonNull AppCompatTextView tvRestore,
      @NonNull AppCompatTextView tvSafeBox, @NonNull AppCompatTextView tvShare,
      @NonNull AppCompatTextView tvShortcut, @NonNull AppCompatTextView tvSize) {
    this.rootView = rootView;
    this.imvClose = imvClose;
    this.ivIcon = ivIcon;
    this.tvBookmark = tvBookmark;
    this.tvCompress = tvCompress;
    this.tvCopy = tvCopy;
    this.tvDeCompress = tvDeCompress;
    this.tvDelete = tvDelete;
    this.tvHide = tvHide;
    this.tvMove = tvMove;
    this.tvName = tvName;
    this.tvOpenWith = tvOpenWith;
    this.tvProperties = tvProperties;
    this.tvRename = tvRename;
    this.tvRestore = tvRestore;
    this.tvSafeBox = tvSafeBox;
    this.tvShare = tvShare;
    this.tvShortcut = tvShortcut;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the sheet's own root, which bind needs; passing
    // parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.bottomsheet_file_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFileDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id breaks out to the error below.
    int id;
    missingId: {
      // Ids here mix camelCase such as imvClose with snake_case such as iv_icon; each R.id
      // constant takes its name from the layout's android:id, so the two must match exactly.
      id = R.id.imvClose;
      AppCompatImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      // A view that has this id but another class throws ClassCastException at this assignment
      // instead of reaching the missing-view error.
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvBookmark;
      AppCompatTextView tvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmark == null) {
        break missingId;
      }

      id = R.id.tvCompress;
      AppCompatTextView tvCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvCompress == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      AppCompatTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvDeCompress;
      AppCompatTextView tvDeCompress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeCompress == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvHide;
      AppCompatTextView tvHide = ViewBindings.findChildViewById(rootView, id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.tvMove;
      AppCompatTextView tvMove = ViewBindings.findChildViewById(rootView, id);
      if (tvMove == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOpenWith;
      AppCompatTextView tvOpenWith = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenWith == null) {
        break missingId;
      }

      id = R.id.tvProperties;
      AppCompatTextView tvProperties = ViewBindings.findChildViewById(rootView, id);
      if (tvProperties == null) {
        break missingId;
      }

      id = R.id.tvRename;
      AppCompatTextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      AppCompatTextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tvSafeBox;
      AppCompatTextView tvSafeBox = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeBox == null) {
        break missingId;
      }

      id = R.id.tvShare;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvShortcut;
      AppCompatTextView tvShortcut = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcut == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor call below means all eighteen ids
      // resolved.
      id = R.id.tvSize;
      AppCompatTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast assumes rootView is the FrameLayout root of bottomsheet_file_detail; the argument
      // order follows the constructor exactly.
      return new BottomsheetFileDetailBinding((FrameLayout) rootView, imvClose, ivIcon, tvBookmark,
          tvCompress, tvCopy, tvDeCompress, tvDelete, tvHide, tvMove, tvName, tvOpenWith,
          tvProperties, tvRename, tvRestore, tvSafeBox, tvShare, tvShortcut, tvSize);
    }
    // Only the first absent id is reported. If tvCopy and tvSize are both missing, the block exits
    // at tvCopy, and the message names <package>:id/tvCopy in the package:type/entry form from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
