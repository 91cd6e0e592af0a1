/*
 * Binds the private audio list screen layout: a LinearLayout root holding a not-found panel and a
 * RecyclerView. inflate delegates to bind, which requires both children and throws with the name
 * of the first one that is absent. Both children are exposed as final fields, so a caller reads
 * them directly instead of searching the view tree again.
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

public final class FragmentAudioPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNotFound;

  @NonNull
  public final RecyclerView rcvAudioPrivate;

  private FragmentAudioPrivateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotFound, @NonNull RecyclerView rcvAudioPrivate) {
    this.rootView = rootView;
    this.llNotFound = llNotFound;
    this.rcvAudioPrivate = rcvAudioPrivate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attach, so the caller must add the result to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioPrivateBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is ll_not_found, then rcv_audio_private. If both are missing, only
    // ll_not_found is reported, because the first failed check leaves the block.
    missingId: {
      id = R.id.ll_not_found;
      LinearLayout llNotFound = ViewBindings.findChildViewById(rootView, id);
      if (llNotFound == null) {
        break missingId;
      }

      id = R.id.rcv_audio_private;
      RecyclerView rcvAudioPrivate = ViewBindings.findChildViewById(rootView, id);
      if (rcvAudioPrivate == null) {
        break missingId;
      }

      return new FragmentAudioPrivateBinding((LinearLayout) rootView, llNotFound, rcvAudioPrivate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
