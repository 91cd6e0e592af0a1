/*
 * Binds the video-pick list item, exposing its root ConstraintLayout, a RadioButton, a
 * FrameLayout, the video ImageView and a name TextView as final fields. inflate creates the view
 * tree and delegates to bind. bind checks the four children in a fixed order and throws on the
 * first one absent, so a returned binding has every field non-null.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;

public final class ItemVideoPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton cbPicked;

  @NonNull
  public final FrameLayout flPicked;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final TextView tvNameVideo;

  private ItemVideoPickBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton cbPicked,
      @NonNull FrameLayout flPicked, @NonNull ImageView imgVideo,
      @NonNull TextView tvNameVideo) {
    this.rootView = rootView;
    this.cbPicked = cbPicked;
    this.flPicked = flPicked;
    this.imgVideo = imgVideo;
    this.tvNameVideo = tvNameVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate lets its layout params apply, while false defers attaching. The
   * manual addView runs only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ItemVideoPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPickBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run cb_picked, fl_picked, img_video, then tv_name_video, and id is updated before
    // each. If img_video is absent, for example, the exception names img_video and tv_name_video
    // is never searched.
    missingId: {
      id = R.id.cb_picked;
      RadioButton cbPicked = ViewBindings.findChildViewById(rootView, id);
      if (cbPicked == null) {
        break missingId;
      }

      id = R.id.fl_picked;
      FrameLayout flPicked = ViewBindings.findChildViewById(rootView, id);
      if (flPicked == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.tv_name_video;
      TextView tvNameVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvNameVideo == null) {
        break missingId;
      }

      return new ItemVideoPickBinding((ConstraintLayout) rootView, cbPicked, flPicked, imgVideo,
          tvNameVideo);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
