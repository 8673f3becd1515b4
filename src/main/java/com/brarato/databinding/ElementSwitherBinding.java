/*
 * Gives typed access to the element_swither layout: a RadioGroup, a name text and two RadioButtons
 * under a LinearLayout root. Both inflate overloads create the tree and hand it to bind. bind
 * finds the four children in order and throws with the first missing id. The two buttons are
 * looked up independently of the group, so the holder has direct references to both.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementSwitherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id; bind does not check that rb1 and rb2 are children of this group.
   */
  @NonNull
  public final RadioGroup group;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  private ElementSwitherBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup group,
      @NonNull TextView nameTxt, @NonNull RadioButton rb1, @NonNull RadioButton rb2) {
    this.rootView = rootView;
    this.group = group;
    this.nameTxt = nameTxt;
    this.rb1 = rb1;
    this.rb2 = rb2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSwitherBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSwitherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false returns the root instead of the parent. Attaching is then done
    // with addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.element_swither, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSwitherBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Order is group, nameTxt, rb1, rb2. If rb1 and rb2 are both missing, id stops at R.id.rb1, so
    // the message names rb1 only.
    missingId: {
      id = R.id.group;
      RadioGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all lookups, so a different root type raises
      // ClassCastException here.
      return new ElementSwitherBinding((LinearLayout) rootView, group, nameTxt, rb1, rb2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
