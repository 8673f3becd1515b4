/*
 * Binds the item_label_layout resource, whose root is itself the label, so no child lookup is
 * needed. inflate builds the tree unattached, optionally adds it to the parent, and passes the
 * root to bind, which wraps it twice as root and labelTxt.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarato.form.R;

public final class ItemLabelLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView labelTxt;

  private ItemLabelLayoutBinding(@NonNull TextView rootView, @NonNull TextView labelTxt) {
    this.rootView = rootView;
    this.labelTxt = labelTxt;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelLayoutBinding bind(@NonNull View rootView) {
    // The only failure this bind reports by name is a null root, since there are no children to
    // look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // labelTxt and the root are the same TextView instance; a root of another view type throws
    // ClassCastException.
    TextView labelTxt = (TextView) rootView;

    return new ItemLabelLayoutBinding((TextView) rootView, labelTxt);
  }
}
