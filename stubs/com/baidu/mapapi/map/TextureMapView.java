// Stand-in for the Baidu Map SDK (not served): the map view. It draws no tiles: its children are a plain map surface, the logo and, when
// enabled, the zoom controls; the map it carries keeps status and overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        View surface = new View(context);
        surface.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        addView(logo);
        if (options == null || options.zoomControlsEnabled) {
            TextView zoom = new TextView(context);
            zoom.setText("+ -");
            addView(zoom);
        }
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
