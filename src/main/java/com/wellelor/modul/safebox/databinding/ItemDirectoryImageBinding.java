/*
 * Binds an image folder list item: a FrameLayout root with a folder avatar image, a folder name
 * text and a total text. The inflate overloads build the item and pass it to bind, which may also
 * be called on a view inflated elsewhere. bind looks up the three children in that order and
 * returns a holder when all exist. Otherwise it throws a NullPointerException whose message
 * carries the resource name of the first one absent.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemDirectoryImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAvatarDirImage;

  @NonNull
  public final TextView tvNameDirImage;

  @NonNull
  public final TextView tvTotalDirImage;

  private ItemDirectoryImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgAvatarDirImage, @NonNull TextView tvNameDirImage,
      @NonNull TextView tvTotalDirImage) {
    this.rootView = rootView;
    this.imgAvatarDirImage = imgAvatarDirImage;
    this.tvNameDirImage = tvNameDirImage;
    this.tvTotalDirImage = tvTotalDirImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, because the inflater does not attach. addView
    // runs only when asked and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_directory_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectoryImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_avatar_dir_image;
      ImageView imgAvatarDirImage = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarDirImage == null) {
        break missingId;
      }

      id = R.id.tv_name_dir_image;
      TextView tvNameDirImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDirImage == null) {
        break missingId;
      }

      id = R.id.tv_total_dir_image;
      TextView tvTotalDirImage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDirImage == null) {
        break missingId;
      }

      // The FrameLayout cast holds only when the layout's top element is a FrameLayout; otherwise
      // a ClassCastException is thrown after all the lookups have succeeded.
      return new ItemDirectoryImageBinding((FrameLayout) rootView, imgAvatarDirImage, tvNameDirImage,
          tvTotalDirImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
