/*
 * Holds typed references to the views of the pay-keyboard layout, which is inflated straight into
 * a parent supplied by the caller rather than under a root of its own. inflate adds the layout's
 * views to that parent and then passes the parent to bind, so the parent becomes the binding's
 * root. bind resolves twelve child views by resource ID and either builds the binding or throws an
 * exception naming the first ID it could not find. The public fields are final and set once, so a
 * binding always points at the views of the one tree it was built from.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarato.R;

public final class CustomPayKeyboardViewBinding implements ViewBinding {
  /**
   * Typed only as View because the root is whatever parent the layout was inflated into, not a
   * view that the layout itself declares.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final RecyclerView keyboardRv;

  /**
   * pay1Tv to pay6Tv are six separate fields, each filled by its own ID lookup in bind rather than
   * held in a collection.
   */
  @NonNull
  public final TextView pay1Tv;

  @NonNull
  public final TextView pay2Tv;

  @NonNull
  public final TextView pay3Tv;

  @NonNull
  public final TextView pay4Tv;

  @NonNull
  public final TextView pay5Tv;

  @NonNull
  public final TextView pay6Tv;

  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txForgetPsw;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private CustomPayKeyboardViewBinding(@NonNull View rootView, @NonNull ImageView backIv,
      @NonNull RecyclerView keyboardRv, @NonNull TextView pay1Tv, @NonNull TextView pay2Tv,
      @NonNull TextView pay3Tv, @NonNull TextView pay4Tv, @NonNull TextView pay5Tv,
      @NonNull TextView pay6Tv, @NonNull RelativeLayout titleRl, @NonNull TextView titleTv,
      @NonNull TextView txContent, @NonNull TextView txForgetPsw) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.keyboardRv = keyboardRv;
    this.pay1Tv = pay1Tv;
    this.pay2Tv = pay2Tv;
    this.pay3Tv = pay3Tv;
    this.pay4Tv = pay4Tv;
    this.pay5Tv = pay5Tv;
    this.pay6Tv = pay6Tv;
    this.titleRl = titleRl;
    this.titleTv = titleTv;
    this.txContent = txContent;
    this.txForgetPsw = txForgetPsw;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPayKeyboardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check so that a null parent fails at once with the message parent instead of
    // failing somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent and returns parent, so the return value is not needed here.
    inflater.inflate(R.layout.custom_pay_keyboard_view, parent);
    // Binding the parent works because the layout's views now sit under it; any children parent
    // already had are simply not referenced.
    return bind(parent);
  }

  @NonNull
  public static CustomPayKeyboardViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the error path
    // while id still holds the ID that failed.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.keyboardRv;
      RecyclerView keyboardRv = ViewBindings.findChildViewById(rootView, id);
      if (keyboardRv == null) {
        break missingId;
      }

      id = R.id.pay1Tv;
      TextView pay1Tv = ViewBindings.findChildViewById(rootView, id);
      if (pay1Tv == null) {
        break missingId;
      }

      id = R.id.pay2Tv;
      TextView pay2Tv = ViewBindings.findChildViewById(rootView, id);
      if (pay2Tv == null) {
        break missingId;
      }

      id = R.id.pay3Tv;
      TextView pay3Tv = ViewBindings.findChildViewById(rootView, id);
      if (pay3Tv == null) {
        break missingId;
      }

      id = R.id.pay4Tv;
      TextView pay4Tv = ViewBindings.findChildViewById(rootView, id);
      if (pay4Tv == null) {
        break missingId;
      }

      id = R.id.pay5Tv;
      TextView pay5Tv = ViewBindings.findChildViewById(rootView, id);
      if (pay5Tv == null) {
        break missingId;
      }

      id = R.id.pay6Tv;
      TextView pay6Tv = ViewBindings.findChildViewById(rootView, id);
      if (pay6Tv == null) {
        break missingId;
      }

      id = R.id.titleRl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      id = R.id.tx_forget_psw;
      TextView txForgetPsw = ViewBindings.findChildViewById(rootView, id);
      if (txForgetPsw == null) {
        break missingId;
      }

      return new CustomPayKeyboardViewBinding(rootView, backIv, keyboardRv, pay1Tv, pay2Tv, pay3Tv,
          pay4Tv, pay5Tv, pay6Tv, titleRl, titleTv, txContent, txForgetPsw);
    }
    // For example, if tx_forget_psw were absent, getResourceName gives a name of the form
    // package:id/tx_forget_psw, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
