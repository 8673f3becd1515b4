// Stand-in for the Flutter engine (not served): keeps the registered view factories and, on the
// "flutter/platform_views" channel, creates ("create": id, viewType, params as bytes) and disposes
// ("dispose": id) platform views the way a Dart page asks for them.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public void attach(Context context, BinaryMessenger messenger) {
        this.context = context;
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "create": {
                    int id = call.<Integer>argument("id");
                    String viewType = call.argument("viewType");
                    PlatformViewFactory factory = factories.get(viewType);
                    if (factory == null) {
                        result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                        return;
                    }
                    byte[] params = call.argument("params");
                    Object args = params == null ? null
                            : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                    // Only makes and keeps the view: any "width", "height" or "direction"
                    // arguments are not read and the view is put in no display, whereas the
                    // engine's controller sizes, lays out and shows it.
                    views.put(id, factory.create(this.context, id, args));
                    result.success(id);
                    break;
                }
                case "dispose": {
                    PlatformView view = views.remove(call.<Integer>argument("id"));
                    if (view != null) {
                        view.dispose();
                    }
                    result.success(null);
                    break;
                }
                default:
                    result.notImplemented();
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }
}
