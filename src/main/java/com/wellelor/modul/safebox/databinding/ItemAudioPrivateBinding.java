/*
 * Binds a private audio list item whose ConstraintLayout root holds an avatar image, a menu image,
 * a name text and a note text. The inflate overloads create the item and hand it to bind, which
 * resolves the four children in declaration order and builds the holder only after every one is
 * found. A missing child ends binding at once with a NullPointerException naming its resource, so
 * a holder never holds a null view.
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

public final class ItemAudioPrivateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAvatarAudioPrivate;

  @NonNull
  public final ImageView imgMenuAudioPrivate;

  @NonNull
  public final TextView tvNameAudioPrivate;

  @NonNull
  public final TextView tvNoteAudio;

  private ItemAudioPrivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAvatarAudioPrivate, @NonNull ImageView imgMenuAudioPrivate,
      @NonNull TextView tvNameAudioPrivate, @NonNull TextView tvNoteAudio) {
    this.rootView = rootView;
    this.imgAvatarAudioPrivate = imgAvatarAudioPrivate;
    this.imgMenuAudioPrivate = imgMenuAudioPrivate;
    this.tvNameAudioPrivate = tvNameAudioPrivate;
    this.tvNoteAudio = tvNoteAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout parameters are not resolved
    // against a container here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_audio_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioPrivateBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so the error path can name the view. If
    // img_avatar_audio_private is present but img_menu_audio_private is absent, the block breaks
    // at the second check and the message names the menu image; the remaining two views are never
    // looked up.
    missingId: {
      id = R.id.img_avatar_audio_private;
      ImageView imgAvatarAudioPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarAudioPrivate == null) {
        break missingId;
      }

      id = R.id.img_menu_audio_private;
      ImageView imgMenuAudioPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imgMenuAudioPrivate == null) {
        break missingId;
      }

      id = R.id.tv_name_audio_private;
      TextView tvNameAudioPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAudioPrivate == null) {
        break missingId;
      }

      id = R.id.tv_note_audio;
      TextView tvNoteAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteAudio == null) {
        break missingId;
      }

      return new ItemAudioPrivateBinding((ConstraintLayout) rootView, imgAvatarAudioPrivate,
          imgMenuAudioPrivate, tvNameAudioPrivate, tvNoteAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
