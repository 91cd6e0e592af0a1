/*
 * Holds typed references into the private-video list item: the root ConstraintLayout, a menu
 * ImageView, the video ImageView and a name TextView. A binding is created through inflate, which
 * builds the tree and calls bind, or through bind directly on an already inflated root. bind fails
 * fast with the resource name of the first missing child.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemVideoPrivateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMenuVideoPrivate;

  @NonNull
  public final ImageView imgVideoPrivate;

  @NonNull
  public final TextView tvNameVideoPrivate;

  /**
   * Private, so instances come only from bind, after it has found every child.
   */
  private ItemVideoPrivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMenuVideoPrivate, @NonNull ImageView imgVideoPrivate,
      @NonNull TextView tvNameVideoPrivate) {
    this.rootView = rootView;
    this.imgMenuVideoPrivate = imgMenuVideoPrivate;
    this.imgVideoPrivate = imgVideoPrivate;
    this.tvNameVideoPrivate = tvNameVideoPrivate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. The view is attached by addView when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ItemVideoPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPrivateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The menu icon is checked first, then the video image, then the name text. id holds the id
    // under test, which the code after the block reads to build the message. The root cast needs
    // the layout root to be a ConstraintLayout.
    missingId: {
      id = R.id.img_menu_video_private;
      ImageView imgMenuVideoPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgMenuVideoPrivate == null) {
        break missingId;
      }

      id = R.id.img_video_private;
      ImageView imgVideoPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoPrivate == null) {
        break missingId;
      }

      id = R.id.tv_name_video_private;
      TextView tvNameVideoPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvNameVideoPrivate == null) {
        break missingId;
      }

      return new ItemVideoPrivateBinding((ConstraintLayout) rootView, imgMenuVideoPrivate,
          imgVideoPrivate, tvNameVideoPrivate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
