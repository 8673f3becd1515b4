/*
 * Binds the environment dialog layout, whose LinearLayout root holds checked text views (devBtn,
 * onlineBtn, grayBtn and g1Btn to g6Btn), an EditText named ipTxt and a text view named okBtn.
 * envView is the root itself rather than a looked-up child, so it cannot trigger the missing-ID
 * error. inflate creates the tree detached, optionally attaches it, then calls bind, which
 * resolves eleven IDs in order and throws on the first absent one.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class DialogEnvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CheckedTextView carries its own checked state; nothing in this binding links the checked
   * states of these views to one another.
   */
  @NonNull
  public final CheckedTextView devBtn;

  /**
   * Same object as rootView, taken from the root without an ID lookup.
   */
  @NonNull
  public final LinearLayout envView;

  /**
   * g1Btn to g6Btn are six independent fields, each with its own ID lookup in bind.
   */
  @NonNull
  public final CheckedTextView g1Btn;

  @NonNull
  public final CheckedTextView g2Btn;

  @NonNull
  public final CheckedTextView g3Btn;

  @NonNull
  public final CheckedTextView g4Btn;

  @NonNull
  public final CheckedTextView g5Btn;

  @NonNull
  public final CheckedTextView g6Btn;

  @NonNull
  public final CheckedTextView grayBtn;

  /**
   * The view under the ipTxt ID must be an EditText; a plain TextView there fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final EditText ipTxt;

  /**
   * Unlike the other choice views, okBtn is typed as a plain TextView, so it has no checked state
   * through this binding.
   */
  @NonNull
  public final TextView okBtn;

  @NonNull
  public final CheckedTextView onlineBtn;

  private DialogEnvBinding(@NonNull LinearLayout rootView, @NonNull CheckedTextView devBtn,
      @NonNull LinearLayout envView, @NonNull CheckedTextView g1Btn, @NonNull CheckedTextView g2Btn,
      @NonNull CheckedTextView g3Btn, @NonNull CheckedTextView g4Btn,
      @NonNull CheckedTextView g5Btn, @NonNull CheckedTextView g6Btn,
      @NonNull CheckedTextView grayBtn, @NonNull EditText ipTxt, @NonNull TextView okBtn,
      @NonNull CheckedTextView onlineBtn) {
    this.rootView = rootView;
    this.devBtn = devBtn;
    this.envView = envView;
    this.g1Btn = g1Btn;
    this.g2Btn = g2Btn;
    this.g3Btn = g3Btn;
    this.g4Btn = g4Btn;
    this.g5Btn = g5Btn;
    this.g6Btn = g6Btn;
    this.grayBtn = grayBtn;
    this.ipTxt = ipTxt;
    this.okBtn = okBtn;
    this.onlineBtn = onlineBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_env, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.devBtn;
      CheckedTextView devBtn = ViewBindings.findChildViewById(rootView, id);
      if (devBtn == null) {
        break missingId;
      }

      // Taken from the root between the devBtn and g1Btn lookups; its position does not matter
      // because it cannot fail as missing, only with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout envView = (LinearLayout) rootView;

      id = R.id.g1Btn;
      CheckedTextView g1Btn = ViewBindings.findChildViewById(rootView, id);
      if (g1Btn == null) {
        break missingId;
      }

      id = R.id.g2Btn;
      CheckedTextView g2Btn = ViewBindings.findChildViewById(rootView, id);
      if (g2Btn == null) {
        break missingId;
      }

      id = R.id.g3Btn;
      CheckedTextView g3Btn = ViewBindings.findChildViewById(rootView, id);
      if (g3Btn == null) {
        break missingId;
      }

      id = R.id.g4Btn;
      CheckedTextView g4Btn = ViewBindings.findChildViewById(rootView, id);
      if (g4Btn == null) {
        break missingId;
      }

      id = R.id.g5Btn;
      CheckedTextView g5Btn = ViewBindings.findChildViewById(rootView, id);
      if (g5Btn == null) {
        break missingId;
      }

      id = R.id.g6Btn;
      CheckedTextView g6Btn = ViewBindings.findChildViewById(rootView, id);
      if (g6Btn == null) {
        break missingId;
      }

      id = R.id.grayBtn;
      CheckedTextView grayBtn = ViewBindings.findChildViewById(rootView, id);
      if (grayBtn == null) {
        break missingId;
      }

      id = R.id.ipTxt;
      EditText ipTxt = ViewBindings.findChildViewById(rootView, id);
      if (ipTxt == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.onlineBtn;
      CheckedTextView onlineBtn = ViewBindings.findChildViewById(rootView, id);
      if (onlineBtn == null) {
        break missingId;
      }

      return new DialogEnvBinding((LinearLayout) rootView, devBtn, envView, g1Btn, g2Btn, g3Btn,
          g4Btn, g5Btn, g6Btn, grayBtn, ipTxt, okBtn, onlineBtn);
    }
    // Example: if every lookup before g3Btn succeeds but g3Btn is absent, id still holds
    // R.id.g3Btn, and the message names that entry even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
