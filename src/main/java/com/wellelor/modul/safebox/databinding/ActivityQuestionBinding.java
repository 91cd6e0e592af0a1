/*
 * Holds typed references to the eleven views of the activity_question layout under its
 * ConstraintLayout root. A caller gets an instance from inflate, which builds the layout and hands
 * its root to bind, or from bind directly on a root it has already inflated. bind resolves every
 * id before the private constructor runs. An instance therefore exists only when all views were
 * found, and its fields never change afterwards.
 */
package com.wellelor.modul.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.modul.safebox.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class ActivityQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOk;

  @NonNull
  public final RadioButton cbPickAll;

  @NonNull
  public final MaterialEditText edtAnswer;

  @NonNull
  public final AppCompatImageView imMenu;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ConstraintLayout llTop;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvQuestion;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitleAnswer;

  /**
   * This is a plain TextView while the other text fields are AppCompat types; bind casts its
   * lookup to this type, so the view with that id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView tvTitleQuestion;

  private ActivityQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnOk, @NonNull RadioButton cbPickAll,
      @NonNull MaterialEditText edtAnswer, @NonNull AppCompatImageView imMenu,
      @NonNull AppCompatImageView imgBack, @NonNull ConstraintLayout llTop,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvQuestion,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTitleAnswer,
      @NonNull TextView tvTitleQuestion) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cbPickAll = cbPickAll;
    this.edtAnswer = edtAnswer;
    this.imMenu = imMenu;
    this.imgBack = imgBack;
    this.llTop = llTop;
    this.toolbar = toolbar;
    this.tvQuestion = tvQuestion;
    this.tvTitle = tvTitle;
    this.tvTitleAnswer = tvTitleAnswer;
    this.tvTitleQuestion = tvTitleQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params for, so the root's
    // layout_ attributes are not applied; the three-argument form keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than
    // parent, while passing parent still lets it create matching layout params.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here; when attachToParent is true, parent must be non-null or
      // this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id breaks out to the error below.
    int id;
    // The labeled block lets any failed lookup skip the constructor call, and id still holds the
    // failing id because it is reassigned before each lookup.
    missingId: {
      id = R.id.btn_ok;
      AppCompatTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_pick_all;
      RadioButton cbPickAll = ViewBindings.findChildViewById(rootView, id);
      if (cbPickAll == null) {
        break missingId;
      }

      id = R.id.edt_answer;
      MaterialEditText edtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (edtAnswer == null) {
        break missingId;
      }

      id = R.id.im_menu;
      AppCompatImageView imMenu = ViewBindings.findChildViewById(rootView, id);
      if (imMenu == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.ll_top;
      ConstraintLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_question;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_answer;
      AppCompatTextView tvTitleAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAnswer == null) {
        break missingId;
      }

      id = R.id.tv_title_question;
      TextView tvTitleQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleQuestion == null) {
        break missingId;
      }

      // The cast requires rootView to be the ConstraintLayout root of activity_question; any other
      // view type throws ClassCastException even if every child was found.
      return new ActivityQuestionBinding((ConstraintLayout) rootView, btnOk, cbPickAll, edtAnswer,
          imMenu, imgBack, llTop, toolbar, tvQuestion, tvTitle, tvTitleAnswer, tvTitleQuestion);
    }
    // getResourceName gives the package:type/entry form; if only tv_question is absent, the first
    // eight lookups pass, id holds R.id.tv_question, and the message ends in
    // <package>:id/tv_question.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
