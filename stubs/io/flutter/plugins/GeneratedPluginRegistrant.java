// Stand-in for the Flutter tool's generated plugin registrant (not served): registers the app's
// Flutter plugins on the engine. Plugins are named, as the generated file lists them, and a plugin
// that fails to load or attach is logged and skipped.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    private static final String[] PLUGINS = {
            "com.brarato.yxr_baidu_map.YxrBaiduMapPlugin",
            "dev.hebei.pag_android.PAGAndroidPlugin",
            "com.example.hxj_ble_sdk.HxjBleSdkPlugin",
            "com.brarato.flutter_ttlock_plugin.FlutterTtlockPlugin",
    };

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        for (String name : PLUGINS) {
            try {
                flutterEngine.getPlugins().add((FlutterPlugin) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Throwable e) {
                Log.e(TAG, "Error registering plugin " + name, e);
            }
        }
    }
}
