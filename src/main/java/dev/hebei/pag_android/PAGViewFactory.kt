/*
 * Supplies Flutter platform views for objects already registered in the Pigeon instance manager,
 * looked up by the identifier passed as creation args.
 */
package dev.hebei.pag_android

import android.content.Context
import android.view.View
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PAGViewFactory(
    private val instanceManager: PAGApiPigeonInstanceManager
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // StandardMessageCodec may decode the identifier as either Int or Long, so both are
        // accepted and any other type is rejected.
        val identifier = when (args) {
            is Int -> args.toLong()
            is Long -> args
            else -> throw IllegalArgumentException("Illegal args: $args")
        }
        val instance = instanceManager.getInstance(identifier)
        if (instance is PlatformView) {
            return instance
        }
        if (instance !is View) {
            throw IllegalStateException("Unable to find a PlatformView or View instance: $args, $instance")
        }
        // Wrap a plain View so it can be hosted as a platform view
        return object : PlatformView {
            override fun getView(): View = instance
            /**
             * Disposing the wrapper does nothing, so the wrapped View is not released here.
             */
            override fun dispose() = Unit
        }
    }
}
