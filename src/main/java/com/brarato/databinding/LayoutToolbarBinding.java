/*
 * Binds a layout whose root is a Toolbar holding one TextView. bind looks up toolbarTxt below the
 * root and throws a NullPointerException naming the id if it is absent.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class LayoutToolbarBinding implements ViewBinding {
  public final TextView toolbarTxt;


  private LayoutToolbarBinding(Toolbar rootView, final Toolbar toolbar, TextView toolbarTxt) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTxt = toolbarTxt;
  }

  private final Toolbar rootView;

  /**
   * 工具栏
   */
  public final Toolbar toolbar;

  public Toolbar getRoot() {
    return rootView;
  }

  public static LayoutToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarTxt;
      TextView toolbarTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTxt == null) {
        break missingId;
      }

      // The root itself serves as both rootView and toolbar, so getRoot and the toolbar field
      // return the same object. No child lookup is made for the toolbar.
      return new LayoutToolbarBinding((Toolbar) rootView, (Toolbar) rootView, toolbarTxt);
    }
    // Reached only through break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
