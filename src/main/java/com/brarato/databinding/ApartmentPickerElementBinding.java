/*
 * Gives typed access to the three WheelPicker views of the apartment_picker_element layout, whose
 * root must be a LinearLayout. inflate creates the tree without attaching it during inflation,
 * then hands the root to bind. bind resolves the three pickers in a fixed order and throws on the
 * first one it cannot find.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.R;

public final class ApartmentPickerElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelPicker wheelBathRooms;

  @NonNull
  public final WheelPicker wheelBedRooms;

  @NonNull
  public final WheelPicker wheelLivingRooms;

  private ApartmentPickerElementBinding(@NonNull LinearLayout rootView,
      @NonNull WheelPicker wheelBathRooms, @NonNull WheelPicker wheelBedRooms,
      @NonNull WheelPicker wheelLivingRooms) {
    this.rootView = rootView;
    this.wheelBathRooms = wheelBathRooms;
    this.wheelBedRooms = wheelBedRooms;
    this.wheelLivingRooms = wheelLivingRooms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApartmentPickerElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false, because attaching calls
   * parent.addView.
   */
  @NonNull
  public static ApartmentPickerElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apartment_picker_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApartmentPickerElementBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name
    // whichever picker was missing.
    int id;
    missingId: {
      // Lookups run bathrooms, then bedrooms, then living rooms. If two are missing, only the
      // first in this order is reported.
      id = R.id.wheel_bathRooms;
      WheelPicker wheelBathRooms = ViewBindings.findChildViewById(rootView, id);
      if (wheelBathRooms == null) {
        break missingId;
      }

      id = R.id.wheel_bedRooms;
      WheelPicker wheelBedRooms = ViewBindings.findChildViewById(rootView, id);
      if (wheelBedRooms == null) {
        break missingId;
      }

      id = R.id.wheel_livingRooms;
      WheelPicker wheelLivingRooms = ViewBindings.findChildViewById(rootView, id);
      if (wheelLivingRooms == null) {
        break missingId;
      }

      // The root cast happens only after all three pickers are found, so a wrong root type shows
      // up as ClassCastException and never as a missing id.
      return new ApartmentPickerElementBinding((LinearLayout) rootView, wheelBathRooms,
          wheelBedRooms, wheelLivingRooms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
