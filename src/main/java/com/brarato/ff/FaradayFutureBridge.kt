/*
 * Registers four method channels on the engine's Dart executor, each with a new bridge instance,
 * so Flutter code reaches net, UI, data and misc native handlers by channel name.
 */
package com.brarato.ff

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

fun FlutterEngine.buildBridge(){
    MethodChannel(dartExecutor, "com.brarato.ff.channel/net")
        .setMethodCallHandler(NetBridge())
    MethodChannel(dartExecutor, "com.brarato.ff.channel/ui")
        .setMethodCallHandler(UIBridge())
    MethodChannel(dartExecutor, "com.brarato.ff.channel/data")
        .setMethodCallHandler(DataBridge())
    MethodChannel(dartExecutor, "com.brarato.ff.channel/misc")
        .setMethodCallHandler(MiscBridge())


}
