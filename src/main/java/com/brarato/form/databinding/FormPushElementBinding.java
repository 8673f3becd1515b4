/*
 * Binds the form_push_element layout, which has a ConstraintLayout root. Its children are an arrow
 * ImageView, a pushRemark AppCompatTextView and a title TextView. bind finds them in that order,
 * reuses the root as linearLayout4, and builds the binding. The first id it cannot find is named
 * in a NullPointerException.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormPushElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrowRight;

  /**
   * This is the same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final AppCompatTextView pushRemark;

  @NonNull
  public final TextView title;

  private FormPushElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArrowRight, @NonNull ConstraintLayout linearLayout4,
      @NonNull AppCompatTextView pushRemark, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgArrowRight = imgArrowRight;
    this.linearLayout4 = linearLayout4;
    this.pushRemark = pushRemark;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPushElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPushElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at the addView call
    // below.
    View root = inflater.inflate(R.layout.form_push_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPushElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The arrow is looked up first. If it is missing, pushRemark and title are never searched.
      id = R.id.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      // This cast comes after the arrow lookup. It throws ClassCastException for a root that is
      // not a ConstraintLayout, before pushRemark and title are checked.
      ConstraintLayout linearLayout4 = (ConstraintLayout) rootView;

      id = R.id.pushRemark;
      // If the view found under pushRemark is not an AppCompatTextView, the generic result's
      // implicit cast throws ClassCastException.
      AppCompatTextView pushRemark = ViewBindings.findChildViewById(rootView, id);
      if (pushRemark == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FormPushElementBinding((ConstraintLayout) rootView, imgArrowRight, linearLayout4,
          pushRemark, title);
    }
    // For example, if title is the only missing child, id still holds R.id.title when the break
    // lands here, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
