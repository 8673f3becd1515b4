/*
 * Exposes four TextViews of a LinearLayout-rooted prompt: three used as buttons and one for a
 * phone number. The inflate overloads build the view tree and delegate to bind. bind finds each
 * TextView by id and either returns a complete binding or throws NullPointerException for the
 * first id not found.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class PopPromptBinding implements ViewBinding {
  public final TextView cancelBtn;

  public final TextView linkBtn;

  public final TextView smsBtn;

  public final TextView tvPhone;


  private PopPromptBinding(LinearLayout rootView, TextView cancelBtn, TextView linkBtn,
      TextView smsBtn, TextView tvPhone) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.linkBtn = linkBtn;
    this.smsBtn = smsBtn;
    this.tvPhone = tvPhone;
  }

  private final LinearLayout rootView;

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopPromptBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopPromptBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so attachToParent true with a null parent fails at addView
    // rather than here.
    View root = inflater.inflate(R.layout.pop_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopPromptBinding bind(View rootView) {
    int id;
    // Lookup order is cancelBtn, linkBtn, smsBtn, tv_phone. If linkBtn and tv_phone were both
    // absent, only linkBtn's name would appear in the message.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.linkBtn;
      TextView linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      id = R.id.smsBtn;
      TextView smsBtn = ViewBindings.findChildViewById(rootView, id);
      if (smsBtn == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when all four views were found, so no field of the binding is null.
      return new PopPromptBinding((LinearLayout) rootView, cancelBtn, linkBtn, smsBtn, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
