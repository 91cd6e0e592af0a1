/*
 * Connects PremiumActivity to its layout: the constructor looks up rcView and the imgCancel view
 * inside the given root, which is the window's decor view by default, and routes imgCancel clicks
 * to onCancel. unbind reverses this by clearing the field and the click listener, and it may run
 * only once.
 */
package com.sysafen.viewer.screen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.viewer.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  private View imgCancelView;

  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
    this.target = target;

    View view;
    target.rcView = Utils.findRequiredViewAsType(source, R.id.rc_view, "field 'rcView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'onCancel'");
    imgCancelView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so onCancel
    // does not fire twice from one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcView = null;

    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
