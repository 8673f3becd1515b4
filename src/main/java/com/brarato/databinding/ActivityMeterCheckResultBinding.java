/*
 * Binds the activity_meter_check_result layout: three text views and an included toolbar, which is
 * wrapped in a LayoutToolbarBinding. inflate creates the layout and passes its root to bind. bind
 * looks up each id in turn and throws a NullPointerException naming the first one it cannot find.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityMeterCheckResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView firstClickView;

  /**
   * A nested binding for the included layout, not a view itself.
   */
  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  @NonNull
  public final TextView secondClickView;

  @NonNull
  public final TextView tipTxt;

  /**
   * Private; only bind creates instances, after all four lookups pass.
   */
  private ActivityMeterCheckResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView firstClickView, @NonNull LayoutToolbarBinding includeToolbar,
      @NonNull TextView secondClickView, @NonNull TextView tipTxt) {
    this.rootView = rootView;
    this.firstClickView = firstClickView;
    this.includeToolbar = includeToolbar;
    this.secondClickView = secondClickView;
    this.tipTxt = tipTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the new root; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_meter_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterCheckResultBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.firstClickView;
      TextView firstClickView = ViewBindings.findChildViewById(rootView, id);
      if (firstClickView == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // Found as a plain View and then given to LayoutToolbarBinding.bind, whose exceptions leave
      // bind before secondClickView and tipTxt are checked.
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.secondClickView;
      TextView secondClickView = ViewBindings.findChildViewById(rootView, id);
      if (secondClickView == null) {
        break missingId;
      }

      id = R.id.tipTxt;
      TextView tipTxt = ViewBindings.findChildViewById(rootView, id);
      if (tipTxt == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivityMeterCheckResultBinding((RelativeLayout) rootView, firstClickView,
          binding_includeToolbar, secondClickView, tipTxt);
    }
    // id still holds the failed lookup; getResourceName turns it into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
