/*
 * Gives typed access to the private-image list item: its root ConstraintLayout and two ImageViews,
 * an avatar and a menu icon. Both inflate overloads create the layout and pass the root to bind.
 * bind looks up the children in order and returns a binding only when both exist.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemImagePrivateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAvatarPrivate;

  @NonNull
  public final ImageView imgMenuPrivate;

  private ItemImagePrivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAvatarPrivate, @NonNull ImageView imgMenuPrivate) {
    this.rootView = rootView;
    this.imgAvatarPrivate = imgAvatarPrivate;
    this.imgMenuPrivate = imgMenuPrivate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with parent so layout params are resolved, but it is added only when
   * attachToParent is true. In that case parent must be non-null.
   */
  @NonNull
  public static ItemImagePrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePrivateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the missing child. If the
    // avatar is absent, the menu lookup never runs and the error names the avatar id. The root is
    // cast rather than searched, so it must be a ConstraintLayout.
    missingId: {
      id = R.id.img_avatar_private;
      ImageView imgAvatarPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarPrivate == null) {
        break missingId;
      }

      id = R.id.img_menu_private;
      ImageView imgMenuPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgMenuPrivate == null) {
        break missingId;
      }

      return new ItemImagePrivateBinding((ConstraintLayout) rootView, imgAvatarPrivate,
          imgMenuPrivate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
