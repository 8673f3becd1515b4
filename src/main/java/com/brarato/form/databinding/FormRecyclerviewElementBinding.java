/*
 * Binds the form_recyclerview_element layout, whose root is itself a RecyclerView with no
 * looked-up children. The root is exposed both through getRoot and as elementRv.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brarato.form.R;

public final class FormRecyclerviewElementBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * This is the same object as rootView, because bind assigns it the cast root.
   */
  @NonNull
  public final RecyclerView elementRv;

  private FormRecyclerviewElementBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView elementRv) {
    this.rootView = rootView;
    this.elementRv = elementRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormRecyclerviewElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormRecyclerviewElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.form_recyclerview_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormRecyclerviewElementBinding bind(@NonNull View rootView) {
    // A null root would pass both casts without error, so this check is what rejects it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to RecyclerView. Any other root type throws ClassCastException here.
    RecyclerView elementRv = (RecyclerView) rootView;

    return new FormRecyclerviewElementBinding((RecyclerView) rootView, elementRv);
  }
}
