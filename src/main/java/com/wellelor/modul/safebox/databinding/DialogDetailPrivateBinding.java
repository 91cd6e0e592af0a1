/*
 * Gives typed access to the eight child views of dialog_detail_private: a button, an ImageView and
 * six text views beneath a LinearLayout root. A caller gets it from inflate, which inflates the
 * layout and passes its root to bind, or from bind on a view it already inflated. Either way,
 * every field is non-null and fixed once the object exists.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class DialogDetailPrivateBinding implements ViewBinding {
  /**
   * Not a public field; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView tvCanRead;

  @NonNull
  public final TextView tvCanWrite;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHidden;

  @NonNull
  public final TextView tvNameSong;

  @NonNull
  public final TextView tvSize;

  private DialogDetailPrivateBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView imgAvatar, @NonNull TextView tvCanRead, @NonNull TextView tvCanWrite,
      @NonNull TextView tvDate, @NonNull TextView tvHidden, @NonNull TextView tvNameSong,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imgAvatar = imgAvatar;
    this.tvCanRead = tvCanRead;
    this.tvCanWrite = tvCanWrite;
    this.tvDate = tvDate;
    this.tvHidden = tvHidden;
    this.tvNameSong = tvNameSong;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied as layout params; the
    // three-argument overload supplies one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_detail_private, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailPrivateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id breaks out to the error below.
    int id;
    // id is overwritten before every lookup, so on a break it names exactly the view that was not
    // found.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.tv_can_read;
      TextView tvCanRead = ViewBindings.findChildViewById(rootView, id);
      if (tvCanRead == null) {
        break missingId;
      }

      id = R.id.tv_can_write;
      TextView tvCanWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvCanWrite == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_hidden;
      TextView tvHidden = ViewBindings.findChildViewById(rootView, id);
      if (tvHidden == null) {
        break missingId;
      }

      // The R.id constant is named after the layout's android:id, so renaming tv_name_song in the
      // layout stops this line from compiling.
      id = R.id.tv_name_song;
      TextView tvNameSong = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSong == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root cast assumes the
      // LinearLayout from dialog_detail_private.
      return new DialogDetailPrivateBinding((LinearLayout) rootView, btnOk, imgAvatar, tvCanRead,
          tvCanWrite, tvDate, tvHidden, tvNameSong, tvSize);
    }
    // Example: a layout without tv_date passes the first four lookups, breaks at tv_date, and
    // throws with a message ending in <package>:id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
