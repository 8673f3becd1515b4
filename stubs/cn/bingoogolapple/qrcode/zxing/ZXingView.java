// Stand-in for the camera scanner of BGAQRCode-Android (not served on Maven Central): only what this app calls.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.util.Map;

/** The scanner view of the ZXing flavour. */
public class ZXingView extends QRCodeView {

    private BarcodeType barcodeType = BarcodeType.HIGH_FREQUENCY;

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Which kinds of code are looked for; hints are the decoder's (none here). */
    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
        this.barcodeType = barcodeType;
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }
}
