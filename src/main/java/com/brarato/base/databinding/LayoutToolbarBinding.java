/*
 * Binds the layout_toolbar layout, whose root is an AppCompat Toolbar holding one title TextView.
 * bind casts the root, finds toolbarTxt under it and returns a holder in which toolbar and the
 * root are the same object.
 */
package com.brarato.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.base.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTxt;

  private LayoutToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTxt) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTxt = toolbarTxt;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the Toolbar is returned whatever the parent type; when attachToParent
    // is true the parent must be non-null, or addView below throws.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root that is not a Toolbar throws ClassCastException before toolbarTxt is
      // searched.
      Toolbar toolbar = (Toolbar) rootView;
      id = R.id.toolbarTxt;
      TextView toolbarTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTxt == null) {
        break missingId;
      }

      return new LayoutToolbarBinding((Toolbar) rootView, toolbar, toolbarTxt);
    }
    // getResourceName turns the failing id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
