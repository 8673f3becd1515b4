/*
 * Registers a platform-view factory under the "YXRMapHouseView" type when an activity attaches,
 * giving it that activity and the engine's binary messenger. The engine binding is stored on
 * engine attach and cleared on engine detach, so a view is registered only if the engine attached
 * first.
 */
package com.brarato.yxr_baidu_map.map_house

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class YxrBdMapHousePlugin : FlutterPlugin, ActivityAware {
    companion object {
        private const val VIEW_TYPE = "YXRMapHouseView"
    }

    /**
     * Set only between engine attach and detach. While it is null, onAttachedToActivity registers
     * nothing.
     */
    private var pluginBinding: FlutterPluginBinding? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        pluginBinding = flutterPluginBinding
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        pluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        if (pluginBinding != null) {
            pluginBinding?.platformViewRegistry?.registerViewFactory(VIEW_TYPE, YxrBdMapFactory(binding.activity,pluginBinding!!.binaryMessenger))
        }
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A detach for a config change goes through the same handler as a full detach.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

}
