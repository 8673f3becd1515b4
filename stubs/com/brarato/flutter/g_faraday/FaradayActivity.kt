// Stand-in for the g_faraday Flutter plugin (not served): the native container of one Flutter page
// on the shared engine, a FlutterActivity as the plugin's is (plugins cast their activity to it).
// There is no renderer: the container attaches the engine's plugins, tells the Dart side which page
// it holds (pageCreate/pageDealloc) and shows the route name.
package com.brarato.flutter.g_faraday

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import io.flutter.embedding.android.FlutterActivity
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

open class FaradayActivity : FlutterActivity() {

    companion object {
        const val ROUTE_NAME = "_faraday_route_name"
        const val ROUTE_ARGS = "_faraday_route_args"
        const val OPAQUE = "_faraday_opaque"
        const val BACKGROUND_COLOR = "_faraday_background_color"

        private val pageIds = AtomicInteger()
        /** The container the engine is attached to. */
        private var attached: WeakReference<FaradayActivity>? = null
        private val requestCodes = AtomicInteger(0x4600)
    }

    class SingleEngineIntentBuilder(
        private val routeName: String,
        private val arguments: Serializable? = null,
        private val activityClass: Class<out FaradayActivity> = FaradayActivity::class.java,
        private val opaque: Boolean = true,
        private val backgroundColor: Int? = null,
    ) {
        fun build(context: Context): Intent = Intent(context, activityClass).apply {
            putExtra(ROUTE_NAME, routeName)
            putExtra(ROUTE_ARGS, arguments)
            putExtra(OPAQUE, opaque)
            backgroundColor?.let { putExtra(BACKGROUND_COLOR, it) }
        }
    }

    private val resultListeners = ArrayList<(requestCode: Int, resultCode: Int, data: Intent?) -> Unit>()

    val pageId: Int = pageIds.incrementAndGet()

    val routeName: String
        get() = intent?.getStringExtra(ROUTE_NAME) ?: ""

    val routeArguments: Serializable?
        @Suppress("DEPRECATION")
        get() = intent?.getSerializableExtra(ROUTE_ARGS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val opaque = intent?.getBooleanExtra(OPAQUE, true) ?: true
        // FlutterActivity.onCreate has just set a FlutterView that draws the Dart UI as the
        // content view, and this call replaces it with a plain frame that shows only the route
        // name, so unlike the plugin's container no Flutter page is drawn here. When no colour
        // extra is given, the background is white for opaque pages and transparent otherwise.
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(intent?.getIntExtra(BACKGROUND_COLOR, if (opaque) Color.WHITE else Color.TRANSPARENT)
                ?: Color.WHITE)
            addView(TextView(context).apply {
                text = routeName
                setTextColor(Color.BLACK)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        attach()
        Faraday.navigatorChannel.invokeMethod("pageCreate", hashMapOf(
            "id" to pageId,
            "name" to routeName,
            "args" to routeArguments.toChannelValue(),
            "opaque" to opaque
        ))
    }

    override fun onResume() {
        super.onResume()
        attach()
    }

    private fun attach() {
        Faraday.engine.activityControlSurface.attachToActivity(this)
        Faraday.engine.platformViewsController.setContext(this)
        attached = WeakReference(this)
    }

    override fun onDestroy() {
        Faraday.navigatorChannel.invokeMethod("pageDealloc", hashMapOf("id" to pageId))
        if (attached?.get() === this) {
            Faraday.engine.activityControlSurface.detachFromActivity()
            attached = null
        }
        super.onDestroy()
    }

    internal fun nextRequestCode(): Int = requestCodes.incrementAndGet() and 0xffff

    /** Listens for activity results; the listener sees every result of this container. */
    fun addResultListener(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        resultListeners.add(listener)
    }

    fun removeResultListener(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        resultListeners.remove(listener)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        resultListeners.toList().forEach { it(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        @Suppress("UNCHECKED_CAST")
        Faraday.engine.activityControlSurface.onRequestPermissionsResult(requestCode, permissions as Array<String>, grantResults)
    }
}
