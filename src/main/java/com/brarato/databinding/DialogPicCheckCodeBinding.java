/*
 * Binds the picture check-code dialog layout: a LinearLayout root with an ImageView, an EditText
 * and two text views named cancelBtn and confirmBtn. inflate creates the tree and optionally
 * attaches it, then bind resolves the four children in order. bind either returns the binding or
 * throws an exception naming the first missing ID.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class DialogPicCheckCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * codeImg must be an ImageView and codeTxt an EditText; bind assigns the lookups to these types,
   * so a different view class under either ID fails with ClassCastException.
   */
  @NonNull
  public final ImageView codeImg;

  @NonNull
  public final EditText codeTxt;

  @NonNull
  public final TextView confirmBtn;

  private DialogPicCheckCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull ImageView codeImg, @NonNull EditText codeTxt, @NonNull TextView confirmBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.codeImg = codeImg;
    this.codeTxt = codeTxt;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicCheckCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the binding's root is not in any hierarchy until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicCheckCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView below; passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pic_check_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicCheckCodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.codeImg;
      ImageView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.codeTxt;
      EditText codeTxt = ViewBindings.findChildViewById(rootView, id);
      if (codeTxt == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      return new DialogPicCheckCodeBinding((LinearLayout) rootView, cancelBtn, codeImg, codeTxt,
          confirmBtn);
    }
    // getResourceName turns the int ID back into a readable package:id/name string, so a missing
    // codeTxt gives a message ending in id/codeTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
