/*
 * Binds the form_double_date_element layout, which has a ConstraintLayout root. Its children are
 * four buttons, start and end titles and value texts, and a divider view. bind searches for the
 * nine ids one by one and reuses the root as linearLayout. It returns a binding holding them all,
 * or it stops at the first missing id and throws a NullPointerException that names it.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormDoubleDateElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOneMonth;

  @NonNull
  public final Button btnOneYear;

  @NonNull
  public final Button btnSixMonth;

  @NonNull
  public final Button btnThreeMonth;

  @NonNull
  public final TextView endTitle;

  @NonNull
  public final AppCompatTextView endValue;

  /**
   * This is the same object as rootView. bind fills it with a cast of the root, not a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView startTitle;

  @NonNull
  public final AppCompatTextView startValue;

  @NonNull
  public final View viewDivideLine1;

  /**
   * This receives eleven views, and linearLayout is the same object as the root. bind calls it
   * only after all nine lookups succeed.
   */
  private FormDoubleDateElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOneMonth, @NonNull Button btnOneYear, @NonNull Button btnSixMonth,
      @NonNull Button btnThreeMonth, @NonNull TextView endTitle,
      @NonNull AppCompatTextView endValue, @NonNull ConstraintLayout linearLayout,
      @NonNull TextView startTitle, @NonNull AppCompatTextView startValue,
      @NonNull View viewDivideLine1) {
    this.rootView = rootView;
    this.btnOneMonth = btnOneMonth;
    this.btnOneYear = btnOneYear;
    this.btnSixMonth = btnSixMonth;
    this.btnThreeMonth = btnThreeMonth;
    this.endTitle = endTitle;
    this.endValue = endValue;
    this.linearLayout = linearLayout;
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
  public static FormDoubleDateElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDoubleDateElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.form_double_date_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDoubleDateElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The buttons are searched first, in the order one month, one year, six month, three month.
      // Then come end_title, end_value, start_title, start_value and view_divide_line1.
      id = R.id.btn_one_month;
      Button btnOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnOneMonth == null) {
        break missingId;
      }

      id = R.id.btn_one_year;
      Button btnOneYear = ViewBindings.findChildViewById(rootView, id);
      if (btnOneYear == null) {
        break missingId;
      }

      id = R.id.btn_six_month;
      // For example, if btn_one_month and btn_one_year are found but btn_six_month is not, id
      // stays R.id.btn_six_month. The break then skips the other six lookups.
      Button btnSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnSixMonth == null) {
        break missingId;
      }

      id = R.id.btn_three_month;
      Button btnThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnThreeMonth == null) {
        break missingId;
      }

      id = R.id.end_title;
      // If a view with this id exists but has a different class, the implicit cast of the generic
      // result throws ClassCastException before the null check is reached.
      TextView endTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTitle == null) {
        break missingId;
      }

      id = R.id.end_value;
      AppCompatTextView endValue = ViewBindings.findChildViewById(rootView, id);
      if (endValue == null) {
        break missingId;
      }

      // The root is cast only after the four buttons and the end views are found. A wrong root
      // type surfaces here as ClassCastException, unless an earlier id was already missing.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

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
      View viewDivideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivideLine1 == null) {
        break missingId;
      }

      return new FormDoubleDateElementBinding((ConstraintLayout) rootView, btnOneMonth, btnOneYear,
          btnSixMonth, btnThreeMonth, endTitle, endValue, linearLayout, startTitle, startValue,
          viewDivideLine1);
    }
    // The message contains the resource name of whichever id failed last, such as
    // package:id/btn_six_month in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
