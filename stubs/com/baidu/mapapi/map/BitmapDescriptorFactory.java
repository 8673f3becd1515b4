// Stand-in for the Baidu Map SDK (not served): makes icons from views (measured, laid out and drawn) and from asset images.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private static Context context;

    /** The SDK keeps the application context; the map view's context is taken when a view is drawn. */
    static Context context() {
        return context;
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        context = view.getContext().getApplicationContext();
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromViewWithDpi(View view, int dpi) {
        return fromView(view);
    }

    /** An image from the app's assets; a missing asset gives a 1x1 icon. */
    public static BitmapDescriptor fromAssetWithDpi(String assetName) {
        Bitmap bitmap = null;
        if (context != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                bitmap = null;
            }
        }
        return new BitmapDescriptor(bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }
}
