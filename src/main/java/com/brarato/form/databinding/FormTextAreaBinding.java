/*
 * Binds the views of the form_text_area resource to typed fields. inflate builds the tree from
 * that layout without attaching it, optionally adds it to the parent, and hands the root to bind.
 * bind finds the container, the edit field and three text views by id and wraps them with the
 * root, which must be a RelativeLayout. The lookups run in a fixed order, and the first one that
 * finds nothing ends binding with a NullPointerException naming that view's resource.
 */
package com.brarato.form.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.form.R;

public final class FormTextAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final EditText textArea;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSub;

  private FormTextAreaBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull EditText textArea, @NonNull TextView titleTxt, @NonNull TextView tvCount,
      @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.textArea = textArea;
    this.titleTxt = titleTxt;
    this.tvCount = tvCount;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTextAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the returned root is the layout itself; the parent
    // only supplies layout params. parent must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.form_text_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTextAreaBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing
    int id;
    // Each lookup stores its id before searching, so on a null result the break leaves id naming
    // exactly the view that was missing. Later views are not checked once one fails.
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.text_area;
      EditText textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // Only reached when all five children were found; a root that is not a RelativeLayout fails
      // the cast with ClassCastException.
      return new FormTextAreaBinding((RelativeLayout) rootView, llContainer, textArea, titleTxt,
          tvCount, tvSub);
    }
    // getResourceName maps the numeric id to its "package:type/entry" name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
