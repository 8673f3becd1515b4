/*
 * Holds typed references to the views of the identity selection screen, so callers avoid repeated
 * id lookups. Both inflate methods build the tree from R.layout.activity_identity_select and pass
 * it to bind. bind looks up each required child by id and wraps the toolbar and the three option
 * views in their own binding objects. It then stores everything in final fields. Instances do not
 * change once built, and getRoot returns the LinearLayout at the top of the tree.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class ActivityIdentitySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCopyReminder;

  @NonNull
  public final TextView btnGoLogin;

  @NonNull
  public final LayoutToolbarBinding includeToolbar;

  /**
   * The owner, staff and tenant slots all use ItemIdentityOptionBinding, so each one exposes its
   * own desc, icon and name children.
   */
  @NonNull
  public final ItemIdentityOptionBinding optionOwner;

  @NonNull
  public final ItemIdentityOptionBinding optionStaff;

  @NonNull
  public final ItemIdentityOptionBinding optionTenant;

  @NonNull
  public final LinearLayout staffGuide;

  @NonNull
  public final LinearLayout tenantGuide;

  @NonNull
  public final ImageView tenantQrcode;

  @NonNull
  public final TextView tenantQrcodeTip;

  private ActivityIdentitySelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCopyReminder, @NonNull TextView btnGoLogin,
      @NonNull LayoutToolbarBinding includeToolbar, @NonNull ItemIdentityOptionBinding optionOwner,
      @NonNull ItemIdentityOptionBinding optionStaff,
      @NonNull ItemIdentityOptionBinding optionTenant, @NonNull LinearLayout staffGuide,
      @NonNull LinearLayout tenantGuide, @NonNull ImageView tenantQrcode,
      @NonNull TextView tenantQrcodeTip) {
    this.rootView = rootView;
    this.btnCopyReminder = btnCopyReminder;
    this.btnGoLogin = btnGoLogin;
    this.includeToolbar = includeToolbar;
    this.optionOwner = optionOwner;
    this.optionStaff = optionStaff;
    this.optionTenant = optionTenant;
    this.staffGuide = staffGuide;
    this.tenantGuide = tenantGuide;
    this.tenantQrcode = tenantQrcode;
    this.tenantQrcodeTip = tenantQrcodeTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityIdentitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML have no container to
    // be resolved against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout params; attaching
    // happens separately below, which keeps the returned root as the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_identity_select, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentitySelectBinding bind(@NonNull View rootView) {
    // Every required child must be present; otherwise the first missing id is reported.
    int id;
    // Each break leaves this labeled block with id still holding the lookup that failed; the
    // success path returns from inside, so reaching the code after the block always means a child
    // was missing.
    missingId: {
      id = R.id.btnCopyReminder;
      TextView btnCopyReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyReminder == null) {
        break missingId;
      }

      id = R.id.btnGoLogin;
      TextView btnGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLogin == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeToolbar == null) {
        break missingId;
      }
      // The nested layout is bound right after its lookup, so a failure inside it throws from that
      // nested bind before any later id here is checked.
      LayoutToolbarBinding binding_includeToolbar = LayoutToolbarBinding.bind(includeToolbar);

      id = R.id.optionOwner;
      View optionOwner = ViewBindings.findChildViewById(rootView, id);
      if (optionOwner == null) {
        break missingId;
      }
      ItemIdentityOptionBinding binding_optionOwner = ItemIdentityOptionBinding.bind(optionOwner);

      id = R.id.optionStaff;
      View optionStaff = ViewBindings.findChildViewById(rootView, id);
      if (optionStaff == null) {
        break missingId;
      }
      ItemIdentityOptionBinding binding_optionStaff = ItemIdentityOptionBinding.bind(optionStaff);

      id = R.id.optionTenant;
      View optionTenant = ViewBindings.findChildViewById(rootView, id);
      if (optionTenant == null) {
        break missingId;
      }
      ItemIdentityOptionBinding binding_optionTenant = ItemIdentityOptionBinding.bind(optionTenant);

      id = R.id.staffGuide;
      LinearLayout staffGuide = ViewBindings.findChildViewById(rootView, id);
      if (staffGuide == null) {
        break missingId;
      }

      id = R.id.tenantGuide;
      LinearLayout tenantGuide = ViewBindings.findChildViewById(rootView, id);
      if (tenantGuide == null) {
        break missingId;
      }

      id = R.id.tenantQrcode;
      ImageView tenantQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tenantQrcode == null) {
        break missingId;
      }

      id = R.id.tenantQrcodeTip;
      TextView tenantQrcodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tenantQrcodeTip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityIdentitySelectBinding((LinearLayout) rootView, btnCopyReminder, btnGoLogin,
          binding_includeToolbar, binding_optionOwner, binding_optionStaff, binding_optionTenant,
          staffGuide, tenantGuide, tenantQrcode, tenantQrcodeTip);
    }
    // Turns the numeric id into its full resource name, so a missing btnGoLogin is reported by
    // name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
