// Stand-in for the camera scanner of BGAQRCode-Android (not served on Maven Central): only what this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A camera preview that looks for codes. There is no camera here: startCamera reports an error
 * when the device has none; a decoded text handed in by the camera host through
 * onCameraDecoded reaches the delegate while spotting is on.
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected final ScanBoxView mScanBoxView;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setShowRect(false);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        if (cameraOpen) return;
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        cameraOpen = false;
        flashlight = false;
    }

    public void startSpot() {
        spotting = cameraOpen;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setShowRect(true);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setShowRect(false);
    }

    public void openFlashlight() {
        if (cameraOpen) flashlight = true;
    }

    public void closeFlashlight() {
        flashlight = false;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    public boolean isSpotting() {
        return spotting;
    }

    /** The camera host's entry: a text decoded from a frame; delivered once, then spotting stops. */
    public void onCameraDecoded(String result) {
        if (!spotting) return;
        spotting = false;
        if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
    }

    /** The camera host's entry: the light of the picture. */
    public void onCameraBrightness(boolean isDark) {
        if (cameraOpen && mDelegate != null) mDelegate.onCameraAmbientBrightnessChanged(isDark);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
