/*
 * Gives typed access to the views of the receivables-day dialog layout: three checkbox rows (curr,
 * next, custom), a custom time row with its text, a tip text and two button texts under a
 * LinearLayout root. Both inflate overloads create the tree and pass it to bind. bind looks up
 * eleven required children in a fixed order and builds the binding only when all are present;
 * otherwise it throws naming the first id that was not found. The root also serves as the
 * container field.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class DialogReceivablesDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CheckBox currCb;

  @NonNull
  public final RelativeLayout currRl;

  @NonNull
  public final CheckBox customCb;

  @NonNull
  public final RelativeLayout customRl;

  @NonNull
  public final LinearLayout customTimeLl;

  @NonNull
  public final TextView customTimeTv;

  @NonNull
  public final TextView negativeBtn;

  @NonNull
  public final CheckBox nextCb;

  @NonNull
  public final RelativeLayout nextRl;

  @NonNull
  public final TextView positiveBtn;

  @NonNull
  public final TextView tipTxt;

  /**
   * Every argument comes from bind after its null check, so each field is non-null for the life of
   * the binding.
   */
  private DialogReceivablesDayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull CheckBox currCb, @NonNull RelativeLayout currRl,
      @NonNull CheckBox customCb, @NonNull RelativeLayout customRl,
      @NonNull LinearLayout customTimeLl, @NonNull TextView customTimeTv,
      @NonNull TextView negativeBtn, @NonNull CheckBox nextCb, @NonNull RelativeLayout nextRl,
      @NonNull TextView positiveBtn, @NonNull TextView tipTxt) {
    this.rootView = rootView;
    this.container = container;
    this.currCb = currCb;
    this.currRl = currRl;
    this.customCb = customCb;
    this.customRl = customRl;
    this.customTimeLl = customTimeLl;
    this.customTimeTv = customTimeTv;
    this.negativeBtn = negativeBtn;
    this.nextCb = nextCb;
    this.nextRl = nextRl;
    this.positiveBtn = positiveBtn;
    this.tipTxt = tipTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceivablesDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceivablesDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps a single path into bind. Passing true with
    // a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.dialog_receivables_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceivablesDayBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // The root is reused as container; a root of any type other than LinearLayout throws
      // ClassCastException here, before any child lookup.
      LinearLayout container = (LinearLayout) rootView;

      // The lookups run in field order, and the first null ends the block, so that order decides
      // which id is reported when several are missing.
      id = R.id.currCb;
      // The generic lookup casts to the declared type at assignment, so a view with this id but
      // another class throws ClassCastException rather than being reported as missing.
      CheckBox currCb = ViewBindings.findChildViewById(rootView, id);
      if (currCb == null) {
        break missingId;
      }

      id = R.id.currRl;
      RelativeLayout currRl = ViewBindings.findChildViewById(rootView, id);
      if (currRl == null) {
        break missingId;
      }

      id = R.id.customCb;
      CheckBox customCb = ViewBindings.findChildViewById(rootView, id);
      if (customCb == null) {
        break missingId;
      }

      id = R.id.customRl;
      RelativeLayout customRl = ViewBindings.findChildViewById(rootView, id);
      if (customRl == null) {
        break missingId;
      }

      id = R.id.customTimeLl;
      // customTimeLl must be a LinearLayout, unlike the three RelativeLayout rows above it, or the
      // assignment cast fails.
      LinearLayout customTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (customTimeLl == null) {
        break missingId;
      }

      id = R.id.customTimeTv;
      TextView customTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (customTimeTv == null) {
        break missingId;
      }

      id = R.id.negativeBtn;
      TextView negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.nextCb;
      CheckBox nextCb = ViewBindings.findChildViewById(rootView, id);
      if (nextCb == null) {
        break missingId;
      }

      id = R.id.nextRl;
      RelativeLayout nextRl = ViewBindings.findChildViewById(rootView, id);
      if (nextRl == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      TextView positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.tipTxt;
      TextView tipTxt = ViewBindings.findChildViewById(rootView, id);
      if (tipTxt == null) {
        break missingId;
      }

      // The same root object is passed as both rootView and container.
      return new DialogReceivablesDayBinding((LinearLayout) rootView, container, currCb, currRl,
          customCb, customRl, customTimeLl, customTimeTv, negativeBtn, nextCb, nextRl, positiveBtn,
          tipTxt);
    }
    // id is left at the failed lookup. If currRl were absent, the message would end with the
    // resource name of R.id.currRl, and currCb would already have been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
