/*
 * Gives typed access to the element_meter_edit layout: an edit field, a name text and a refresh
 * button image under a LinearLayout root. The inflate overloads create the tree and call bind.
 * bind checks the three ids in sequence and builds the immutable holder only when all are present.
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

public final class ElementMeterEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTxt;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView refreshBtn;

  private ElementMeterEditBinding(@NonNull LinearLayout rootView, @NonNull EditText editTxt,
      @NonNull TextView nameTxt, @NonNull ImageView refreshBtn) {
    this.rootView = rootView;
    this.editTxt = editTxt;
    this.nameTxt = nameTxt;
    this.refreshBtn = refreshBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementMeterEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementMeterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root, which bind expects, rather
    // than the parent. Attaching is done afterwards with addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.element_meter_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementMeterEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The sequence is editTxt, nameTxt, refreshBtn. When only refreshBtn is missing, the first two
    // lookups succeed and id ends at R.id.refreshBtn, which getResourceName turns into the
    // message.
    missingId: {
      id = R.id.editTxt;
      EditText editTxt = ViewBindings.findChildViewById(rootView, id);
      if (editTxt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      // Casting the root to LinearLayout comes last, so a root of the wrong type fails here with
      // ClassCastException, not with the missing-view message.
      return new ElementMeterEditBinding((LinearLayout) rootView, editTxt, nameTxt, refreshBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
