/*
 * Binds an album library list item whose root is a CardView containing a cover image and an album
 * name text view. inflate builds the item from its layout and calls bind. bind finds the image
 * first and the name second, and throws a NullPointerException naming whichever is missing first.
 * getRoot returns the CardView itself.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemAlbumLibraryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgAvataAlbum;

  @NonNull
  public final TextView tvNameAlbum;

  private ItemAlbumLibraryBinding(@NonNull CardView rootView, @NonNull ImageView imgAvataAlbum,
      @NonNull TextView tvNameAlbum) {
    this.rootView = rootView;
    this.imgAvataAlbum = imgAvataAlbum;
    this.tvNameAlbum = tvNameAlbum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the card gets layout parameters from it. Attaching is left to
    // addView, so the returned view is the card rather than the parent.
    View root = inflater.inflate(R.layout.item_album_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_avata_album;
      ImageView imgAvataAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imgAvataAlbum == null) {
        break missingId;
      }

      id = R.id.tv_name_album;
      TextView tvNameAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAlbum == null) {
        break missingId;
      }

      // This cast succeeds only if the root is a CardView.
      return new ItemAlbumLibraryBinding((CardView) rootView, imgAvataAlbum, tvNameAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
