/*
 * Relays incoming link strings to Flutter. A method channel answers requests for the first and the
 * most recent link, and an event channel streams each link as it arrives. handleIntent records
 * every non-null link and pushes it to the sink once a listener is attached. A listener that
 * attaches later gets the first link replayed once by onListen. register must run before Flutter
 * can query or listen.
 */
package faraday.bridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object AppLinkChannel : MethodChannel.MethodCallHandler {

    private const val MESSAGES_CHANNEL = "com.llfbandit.app_links/messages"
    private const val EVENTS_CHANNEL = "com.llfbandit.app_links/events"

    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null

    private var eventSink: EventChannel.EventSink? = null
    private var initialLink: String? = null
    private var latestLink: String? = null
    /**
     * Set once any link has reached a sink, so onListen skips the replay when a live push already
     * happened.
     */
    private var initialLinkSent = false

    fun register(messenger: BinaryMessenger) {
        methodChannel = MethodChannel(messenger, MESSAGES_CHANNEL).also {
            it.setMethodCallHandler(this)
        }
        eventChannel = EventChannel(messenger, EVENTS_CHANNEL).also {
            it.setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(args: Any?, sink: EventChannel.EventSink) {
                    eventSink = sink
                    if (!initialLinkSent && initialLink != null) {
                        initialLinkSent = true
                        sink.success(initialLink)
                    }
                }
                override fun onCancel(args: Any?) {}
            })
        }
    }

    fun handleIntent(dataString: String?) {
        if (dataString != null) {
            if (initialLink == null) {
                // Only the first non-null link is kept here; later links change latestLink only.
                initialLink = dataString
            }
            latestLink = dataString
            eventSink?.let {
                initialLinkSent = true
                it.success(dataString)
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getInitialLink" -> result.success(initialLink)
            "getLatestLink" -> result.success(latestLink)
            else -> result.notImplemented()
        }
    }
}
