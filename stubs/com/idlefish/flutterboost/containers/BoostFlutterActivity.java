// Stand-in for FlutterBoost (not served): the container activity a FlutterBoost page lives in, as
// the app's code sees it. It draws nothing; the page's url and params arrive as the extras "url"
// and "params" (a SerializableMap).
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import com.idlefish.flutterboost.interfaces.IFlutterViewContainer;

import io.flutter.embedding.android.FlutterActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends FlutterActivity implements IFlutterViewContainer {

    /** Whether the page is drawn over the screen below it. */
    public enum BackgroundMode { opaque, transparent }

    /** A page's params, carried in an intent extra. */
    public static class SerializableMap implements Serializable {
        private Map<String, Object> map = new HashMap<>();

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }

    @Override
    public Activity getContextActivity() {
        return this;
    }
}
