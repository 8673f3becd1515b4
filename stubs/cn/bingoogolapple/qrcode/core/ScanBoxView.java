// Stand-in for the camera scanner of BGAQRCode-Android (not served on Maven Central): only what this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** The square frame drawn over the camera picture, with a tip text. */
public class ScanBoxView extends View {

    private int topOffset;
    private String tipText = "";
    private boolean showRect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanBoxView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** The side of the square frame: 200dp. */
    public int getRectHeight() {
        return (int) (200 * getResources().getDisplayMetrics().density);
    }

    public int getRectWidth() {
        return getRectHeight();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    public int getTopOffset() {
        return topOffset;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    void setShowRect(boolean showRect) {
        this.showRect = showRect;
        setVisibility(showRect ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showRect) return;
        float side = getRectHeight();
        float left = (getWidth() - side) / 2f;
        canvas.drawRect(left, topOffset, left + side, topOffset + side, paint);
    }
}
