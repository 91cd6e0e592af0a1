/*
 * Binds the private picture list layout, pairing its LinearLayout root with a not-found panel and
 * a RecyclerView. Either inflate overload creates the view tree and passes it to bind. bind
 * fetches both children by id and returns the holder only if both exist; otherwise it throws a
 * NullPointerException carrying the missing view's resource name.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class FragmentPicturePrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNotFound;

  @NonNull
  public final RecyclerView rcvPicturePrivate;

  private FragmentPicturePrivateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotFound, @NonNull RecyclerView rcvPicturePrivate) {
    this.rootView = rootView;
    this.llNotFound = llNotFound;
    this.rcvPicturePrivate = rcvPicturePrivate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPicturePrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPicturePrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the new root, not the parent, and
    // bind needs the root. The addView afterwards is skipped when attachToParent is false, so
    // parent may be null in that case.
    View root = inflater.inflate(R.layout.fragment_picture_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPicturePrivateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_not_found;
      LinearLayout llNotFound = ViewBindings.findChildViewById(rootView, id);
      if (llNotFound == null) {
        break missingId;
      }

      id = R.id.rcv_picture_private;
      RecyclerView rcvPicturePrivate = ViewBindings.findChildViewById(rootView, id);
      if (rcvPicturePrivate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; if the layout's top element were another type, this
      // throws a ClassCastException instead of the missing-view error.
      return new FragmentPicturePrivateBinding((LinearLayout) rootView, llNotFound,
          rcvPicturePrivate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
