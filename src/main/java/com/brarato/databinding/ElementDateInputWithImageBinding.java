/*
 * Binds the date-input-with-image element layout, a RelativeLayout root holding date and title
 * texts, an image and an editable value field. The inflate overloads create the tree and pass it
 * to bind. bind resolves the four children by id, and if one is not found it throws with that id's
 * resource name. Callers read the public fields and attach the root via getRoot.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ElementDateInputWithImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView valueImg;

  @NonNull
  public final EditText valueTxt;

  /**
   * Instances come only from bind, after every child is found, so no field is null.
   */
  private ElementDateInputWithImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateTxt, @NonNull TextView titleTxt, @NonNull ImageView valueImg,
      @NonNull EditText valueTxt) {
    this.rootView = rootView;
    this.dateTxt = dateTxt;
    this.titleTxt = titleTxt;
    this.valueImg = valueImg;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementDateInputWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the root is returned unplaced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementDateInputWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView handles attachment, failing if parent is
    // null while attachToParent is true.
    View root = inflater.inflate(R.layout.element_date_input_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementDateInputWithImageBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.dateTxt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.valueImg;
      ImageView valueImg = ViewBindings.findChildViewById(rootView, id);
      if (valueImg == null) {
        break missingId;
      }

      id = R.id.valueTxt;
      // valueTxt is an EditText, so it takes user input, unlike the other text views here; a
      // non-EditText view with this id fails the assignment cast.
      EditText valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children exist, so a wrong root
      // type surfaces only then.
      return new ElementDateInputWithImageBinding((RelativeLayout) rootView, dateTxt, titleTxt,
          valueImg, valueTxt);
    }
    // id holds the lookup that failed, e.g. R.id.valueImg when the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
