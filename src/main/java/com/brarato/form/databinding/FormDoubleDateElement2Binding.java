/*
 * Binds the form_double_date_element_2 layout, which has a ConstraintLayout root. Its children are
 * start and end titles, start and end value texts, a RecyclerView, and a divider view. bind
 * searches for the six ids in a fixed order and uses the root itself as linearLayout. It builds
 * the binding only when every lookup succeeds, and otherwise reports the first id that failed.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormDoubleDateElement2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endTitle;

  @NonNull
  public final AppCompatTextView endValue;

  /**
   * This is the same object as rootView, taken from the root by a cast and not found among the
   * children.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startTitle;

  @NonNull
  public final AppCompatTextView startValue;

  @NonNull
  public final View viewDivideLine1;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private FormDoubleDateElement2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endTitle, @NonNull AppCompatTextView endValue,
      @NonNull ConstraintLayout linearLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView startTitle, @NonNull AppCompatTextView startValue,
      @NonNull View viewDivideLine1) {
    this.rootView = rootView;
    this.endTitle = endTitle;
    this.endValue = endValue;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.startTitle = startTitle;
    this.startValue = startValue;
    this.viewDivideLine1 = viewDivideLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDoubleDateElement2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDoubleDateElement2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, because addView is called on
    // parent below.
    View root = inflater.inflate(R.layout.form_double_date_element_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDoubleDateElement2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The search order is end_title, end_value, recyclerView, start_title, start_value,
      // view_divide_line1. Each miss jumps straight to the error, so the ids after it are never
      // searched.
      id = R.id.end_title;
      TextView endTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTitle == null) {
        break missingId;
      }

      id = R.id.end_value;
      // If the view found under end_value is not an AppCompatTextView, the generic return's
      // implicit cast throws ClassCastException, not the missing-view error.
      AppCompatTextView endValue = ViewBindings.findChildViewById(rootView, id);
      if (endValue == null) {
        break missingId;
      }

      // The cast sits between lookups. With a non-ConstraintLayout root, a missing end_title or
      // end_value is still reported as a missing view. Once both are found, this line throws
      // ClassCastException.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_title;
      TextView startTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTitle == null) {
        break missingId;
      }

      id = R.id.start_value;
      AppCompatTextView startValue = ViewBindings.findChildViewById(rootView, id);
      if (startValue == null) {
        break missingId;
      }

      id = R.id.view_divide_line1;
      // The divider is held as a plain View, so any view class with this id is accepted.
      View viewDivideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivideLine1 == null) {
        break missingId;
      }

      return new FormDoubleDateElement2Binding((ConstraintLayout) rootView, endTitle, endValue,
          linearLayout, recyclerView, startTitle, startValue, viewDivideLine1);
    }
    // For example, if recyclerView is the first id that fails, id holds R.id.recyclerView, and the
    // start and divider ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
