/*
 * Binds the private video list layout: a LinearLayout root with a not-found panel and a
 * RecyclerView. A holder is created either through inflate, which builds the tree and calls bind,
 * or by calling bind directly for a view inflated elsewhere. The holder keeps no state beyond the
 * three final view references set at construction.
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

public final class FragmentVideoPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNotFound;

  @NonNull
  public final RecyclerView rcvVideoPrivate;

  private FragmentVideoPrivateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotFound, @NonNull RecyclerView rcvVideoPrivate) {
    this.rootView = rootView;
    this.llNotFound = llNotFound;
    this.rcvVideoPrivate = rcvVideoPrivate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView after inflation rather than by the inflater, so the
    // view passed to bind is always the inflated root.
    View root = inflater.inflate(R.layout.fragment_video_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPrivateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_not_found;
      LinearLayout llNotFound = ViewBindings.findChildViewById(rootView, id);
      if (llNotFound == null) {
        break missingId;
      }

      id = R.id.rcv_video_private;
      RecyclerView rcvVideoPrivate = ViewBindings.findChildViewById(rootView, id);
      if (rcvVideoPrivate == null) {
        break missingId;
      }

      return new FragmentVideoPrivateBinding((LinearLayout) rootView, llNotFound, rcvVideoPrivate);
    }
    // Runs only when a lookup returned null. id still holds that lookup's id, for example
    // rcv_video_private when the panel was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
