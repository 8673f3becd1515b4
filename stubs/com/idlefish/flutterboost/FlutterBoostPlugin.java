// Stand-in for FlutterBoost (not served): its plugin, through which native code sends events to the
// Dart side. An event goes out on the "flutter_boost" channel of FlutterBoost's engine as the method
// "__event__" with {name, arguments}; before the engine has started there is no Dart side to tell.
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostPlugin {

    private static final FlutterBoostPlugin INSTANCE = new FlutterBoostPlugin();

    public static FlutterBoostPlugin singleton() {
        return INSTANCE;
    }

    public void sendEvent(String name, Map<String, ?> arguments) {
        FlutterEngine engine = FlutterBoost.instance().engineProvider();
        if (engine == null) return;
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("arguments", arguments);
        new MethodChannel(engine.getDartExecutor(), "flutter_boost").invokeMethod("__event__", event);
    }
}
