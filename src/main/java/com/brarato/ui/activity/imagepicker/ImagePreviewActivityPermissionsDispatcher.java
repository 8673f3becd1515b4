/*
 * Gates the activity's gallery and camera actions behind runtime permissions. Each check method
 * runs its action at once when the permission is held, and otherwise requests it under its own
 * code. onRequestPermissionsResult maps that code back to the action or to its denied handler.
 */
package com.brarato.ui.activity.imagepicker;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImagePreviewActivityPermissionsDispatcher {
  /**
   * The two request codes must differ so each result reaches the right action.
   */
  private static final int REQUEST_ONOPENCAMERA = 7;

  private static final int REQUEST_ONOPENREAD = 8;

  private static final String[] PERMISSION_ONOPENCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_ONOPENREAD = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private ImagePreviewActivityPermissionsDispatcher() {
  }

  static void onOpenReadWithPermissionCheck(ImagePreviewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENREAD)) {
      target.onOpenRead();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONOPENREAD, REQUEST_ONOPENREAD);
    }
  }

  static void onOpenCameraWithPermissionCheck(ImagePreviewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENCAMERA)) {
      target.onOpenCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONOPENCAMERA, REQUEST_ONOPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(ImagePreviewActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONOPENCAMERA:
        // The action continues only when verifyPermissions accepts the grant results; otherwise
        // the denied handler runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onOpenCamera();
        } else {
          target.onOpenCameraDenied();
        }
        break;
      case REQUEST_ONOPENREAD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onOpenRead();
        } else {
          target.onReadDenied();
        }
        break;
      // Request codes this class did not issue are ignored.
      default:
        break;
    }
  }
}
