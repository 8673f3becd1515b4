/*
 * Binds a search bar layout whose LinearLayout root contains one EditText. bind looks that field
 * up by id and throws a NullPointerException with the resource name if it is absent. Otherwise it
 * casts the root and returns the binding.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class PopupwindowSearchBelowTitlebarBinding implements ViewBinding {
  public final EditText search;


  private PopupwindowSearchBelowTitlebarBinding(LinearLayout rootView, EditText search) {
    this.rootView = rootView;
    this.search = search;
  }

  private final LinearLayout rootView;

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupwindowSearchBelowTitlebarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupwindowSearchBelowTitlebarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the inflater never adds the view. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.popupwindow_search_below_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupwindowSearchBelowTitlebarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new PopupwindowSearchBelowTitlebarBinding((LinearLayout) rootView, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
