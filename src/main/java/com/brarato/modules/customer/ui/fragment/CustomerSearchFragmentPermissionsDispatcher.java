/*
 * Runs the CALL_PHONE permission flow for CustomerSearchFragment. When the permission is already
 * held, it calls showCallPhone at once. Otherwise it shows the fragment's rationale with a request
 * object, or asks the system directly. When the system answers, onRequestPermissionsResult chooses
 * the call, denied or never-ask handler. The fixed request code ties each request to its result.
 */
package com.brarato.modules.customer.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CustomerSearchFragmentPermissionsDispatcher {
  /**
   * Used both when requesting and when matching results; results carrying any other code are
   * ignored.
   */
  private static final int REQUEST_SHOWCALLPHONE = 5;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[]{"android.permission.CALL_PHONE"};

  private CustomerSearchFragmentPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(CustomerSearchFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      // The rationale is due when the user denied the permission before without choosing never ask
      // again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new CustomerSearchFragmentShowCallPhonePermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(CustomerSearchFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
      // The call goes ahead only when every entry in grantResults is a grant.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCallPhone();
      } else {
        // After a denial, no rationale being due means the user chose never ask again, so the
        // never-ask message is shown instead of the plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
          target.showNeverAskForCallPhone();
        } else {
          target.showDeniedForCallPhone();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class CustomerSearchFragmentShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale dialog from holding the fragment; if the fragment
     * is gone, proceed and cancel do nothing.
     */
    private final WeakReference<CustomerSearchFragment> weakTarget;

    private CustomerSearchFragmentShowCallPhonePermissionRequest(CustomerSearchFragment target) {
      this.weakTarget = new WeakReference<CustomerSearchFragment>(target);
    }

    @Override
    public void proceed() {
      CustomerSearchFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
      CustomerSearchFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCallPhone();
    }
  }
}
