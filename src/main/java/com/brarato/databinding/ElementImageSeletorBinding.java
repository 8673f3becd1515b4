/*
 * Holds typed references to the element_image_seletor layout: a tip text, a title text and a
 * RecyclerView inside a RelativeLayout root. inflate creates the tree, optionally adds it to a
 * parent, and hands it to bind. bind resolves the three children in a fixed order and fails on the
 * first one that is absent. The root is reused as elementContainer instead of being searched for.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementImageSeletorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of rootView; bind assigns the cast root here, so both names refer to one view.
   */
  @NonNull
  public final RelativeLayout elementContainer;

  @NonNull
  public final TextView elementTip;

  @NonNull
  public final TextView elementTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ElementImageSeletorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout elementContainer, @NonNull TextView elementTip,
      @NonNull TextView elementTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.elementContainer = elementContainer;
    this.elementTip = elementTip;
    this.elementTitle = elementTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementImageSeletorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementImageSeletorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent. Adding it
    // manually afterwards keeps that return value and still attaches it when asked; a null parent
    // with attachToParent true cannot take this path.
    View root = inflater.inflate(R.layout.element_image_seletor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementImageSeletorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // id tracks the lookup in progress, so when element_title is missing, id equals
    // R.id.element_title at the break and names that view in the exception.
    missingId: {
      RelativeLayout elementContainer = (RelativeLayout) rootView;

      id = R.id.element_tip;
      TextView elementTip = ViewBindings.findChildViewById(rootView, id);
      if (elementTip == null) {
        break missingId;
      }

      id = R.id.element_title;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result type is inferred from the variable, so a view with this id that is not a
      // RecyclerView fails with ClassCastException here instead of yielding null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ElementImageSeletorBinding((RelativeLayout) rootView, elementContainer, elementTip,
          elementTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
