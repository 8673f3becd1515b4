/*
 * Gives typed, final references to the views of the activity_login_check layout, so callers need
 * no lookups of their own. Either inflate overload inflates that layout and passes its root to
 * bind. bind looks up eleven required descendants in a fixed order and hands them, with the root,
 * to the private constructor. The first view that cannot be found stops bind with a
 * NullPointerException naming its id, so a caller never receives a binding with a null field.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;
import com.brarato.ui.widget.XEditText;

public final class ActivityLoginCheckBinding implements ViewBinding {
  /**
   * Same object bind received, already cast; getRoot returns it, so it is the view a caller puts
   * on screen or adds to a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * codeTxt1 through codeTxt6 are six unrelated fields, bound in numeric order; code that treats
   * them as a sequence has to list them itself.
   */
  @NonNull
  public final XEditText codeTxt1;

  @NonNull
  public final XEditText codeTxt2;

  @NonNull
  public final XEditText codeTxt3;

  @NonNull
  public final XEditText codeTxt4;

  @NonNull
  public final XEditText codeTxt5;

  @NonNull
  public final XEditText codeTxt6;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final TextView resetTxt;

  @NonNull
  public final TextView tipTxt;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only once every
   * lookup has succeeded.
   */
  private ActivityLoginCheckBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull XEditText codeTxt1, @NonNull XEditText codeTxt2, @NonNull XEditText codeTxt3,
      @NonNull XEditText codeTxt4, @NonNull XEditText codeTxt5, @NonNull XEditText codeTxt6,
      @NonNull TextView confirmBtn, @NonNull ImageView loadingView, @NonNull TextView resetTxt,
      @NonNull TextView tipTxt) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.codeTxt1 = codeTxt1;
    this.codeTxt2 = codeTxt2;
    this.codeTxt3 = codeTxt3;
    this.codeTxt4 = codeTxt4;
    this.codeTxt5 = codeTxt5;
    this.codeTxt6 = codeTxt6;
    this.confirmBtn = confirmBtn;
    this.loadingView = loadingView;
    this.resetTxt = resetTxt;
    this.tipTxt = tipTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: a non-null parent then only supplies layout parameters, and
    // inflate returns the new root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_login_check, parent, false);
    // attachToParent true requires a non-null parent; passing null with true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginCheckBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backBtn;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment; a view
      // of another type under this id throws ClassCastException instead of the missing-view error.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Example: if backBtn is found but codeTxt1 is absent, id holds codeTxt1's id at the break,
      // so the message names codeTxt1 and codeTxt2 onward are never searched.
      id = R.id.codeTxt1;
      XEditText codeTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt1 == null) {
        break missingId;
      }

      id = R.id.codeTxt2;
      XEditText codeTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt2 == null) {
        break missingId;
      }

      id = R.id.codeTxt3;
      XEditText codeTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt3 == null) {
        break missingId;
      }

      id = R.id.codeTxt4;
      XEditText codeTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt4 == null) {
        break missingId;
      }

      id = R.id.codeTxt5;
      XEditText codeTxt5 = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt5 == null) {
        break missingId;
      }

      id = R.id.codeTxt6;
      XEditText codeTxt6 = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt6 == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.resetTxt;
      TextView resetTxt = ViewBindings.findChildViewById(rootView, id);
      if (resetTxt == null) {
        break missingId;
      }

      id = R.id.tipTxt;
      TextView tipTxt = ViewBindings.findChildViewById(rootView, id);
      if (tipTxt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException even when all eleven children were found.
      return new ActivityLoginCheckBinding((RelativeLayout) rootView, backBtn, codeTxt1, codeTxt2,
          codeTxt3, codeTxt4, codeTxt5, codeTxt6, confirmBtn, loadingView, resetTxt, tipTxt);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
