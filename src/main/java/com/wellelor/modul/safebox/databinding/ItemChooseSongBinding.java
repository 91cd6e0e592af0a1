/*
 * Binds a song selection list item: a LinearLayout root containing a check box, a song name text
 * and a singer text. inflate delegates to bind as usual, but llChoose is not searched for among
 * the children. It is the root cast to LinearLayout, so llChoose and getRoot() return the same
 * object. The other three children must all be present, or binding throws a NullPointerException
 * naming the first one missing.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemChooseSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSong;

  @NonNull
  public final LinearLayout llChoose;

  @NonNull
  public final TextView tvNameSong;

  @NonNull
  public final TextView tvSinger;

  private ItemChooseSongBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSong,
      @NonNull LinearLayout llChoose, @NonNull TextView tvNameSong, @NonNull TextView tvSinger) {
    this.rootView = rootView;
    this.cbSong = cbSong;
    this.llChoose = llChoose;
    this.tvNameSong = tvNameSong;
    this.tvSinger = tvSinger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than through the inflater keeps root equal to the inflated
    // LinearLayout. bind needs this because it casts the root for both rootView and llChoose.
    View root = inflater.inflate(R.layout.item_choose_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseSongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_song;
      CheckBox cbSong = ViewBindings.findChildViewById(rootView, id);
      if (cbSong == null) {
        break missingId;
      }

      // The root layout itself is the ll_choose view.
      LinearLayout llChoose = (LinearLayout) rootView;

      id = R.id.tv_name_song;
      TextView tvNameSong = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSong == null) {
        break missingId;
      }

      id = R.id.tv_singer;
      TextView tvSinger = ViewBindings.findChildViewById(rootView, id);
      if (tvSinger == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llChoose, since both refer to the
      // same LinearLayout.
      return new ItemChooseSongBinding((LinearLayout) rootView, cbSong, llChoose, tvNameSong,
          tvSinger);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
