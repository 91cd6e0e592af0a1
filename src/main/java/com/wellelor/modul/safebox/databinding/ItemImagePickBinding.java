/*
 * Wraps the views of the image-pick list item so callers reach its radio button, image, overlay
 * frame and root container through typed fields instead of repeated lookups. Either inflate
 * overload builds the layout and hands the root to bind. bind resolves each child by id, stops at
 * the first missing one and throws with that id's resource name. An instance is only created by
 * bind and never changes afterwards.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemImagePickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton cbPicked;

  @NonNull
  public final ImageView imgItemImage;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout itemImage;

  @NonNull
  public final FrameLayout itemPicked;

  private ItemImagePickBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton cbPicked,
      @NonNull ImageView imgItemImage, @NonNull ConstraintLayout itemImage,
      @NonNull FrameLayout itemPicked) {
    this.rootView = rootView;
    this.cbPicked = cbPicked;
    this.imgItemImage = imgItemImage;
    this.itemImage = itemImage;
    this.itemPicked = itemPicked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so its layout params apply, but attaches only when asked. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemImagePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePickBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break the code below the block names the view that
    // was actually missing. The root must be a ConstraintLayout or the casts throw
    // ClassCastException.
    missingId: {
      id = R.id.cb_picked;
      RadioButton cbPicked = ViewBindings.findChildViewById(rootView, id);
      if (cbPicked == null) {
        break missingId;
      }

      id = R.id.img_item_image;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      ConstraintLayout itemImage = (ConstraintLayout) rootView;

      id = R.id.item_picked;
      FrameLayout itemPicked = ViewBindings.findChildViewById(rootView, id);
      if (itemPicked == null) {
        break missingId;
      }

      return new ItemImagePickBinding((ConstraintLayout) rootView, cbPicked, imgItemImage,
          itemImage, itemPicked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
