/*
 * Binds the element_tip layout, which has a single tip text under a LinearLayout root. The inflate
 * overloads create the tree and delegate to bind, which finds the text view or throws with its
 * resource name.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tipTxt;

  private ElementTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tipTxt) {
    this.rootView = rootView;
    this.tipTxt = tipTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the root. When attachToParent is true, the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.element_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTipBinding bind(@NonNull View rootView) {
    int id;
    // The only exit from this block other than return is the break, and id is assigned just before
    // it, so id is definitely assigned where the message is built.
    missingId: {
      TextView tipTxt = ViewBindings.findChildViewById(rootView, R.id.tipTxt);
      if (tipTxt == null) {
        // Set only on failure, since the lookup above passes the id directly instead of reading it
        // from this variable.
        id = R.id.tipTxt;
        break missingId;
      }
      return new ElementTipBinding((LinearLayout) rootView, tipTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
