package faraday

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Dart side of the engine stand-in in tests: calls channel methods and reads the
 * answer, listens to event channels and receives the method calls native code sends.
 */
class DartSide(engine: FlutterEngine) {
    private val messenger = engine.dartExecutor.dartSide

    class Reply {
        var answered = false
        var value: Any? = null
        var errorCode: String? = null
        var errorMessage: String? = null
        var notImplemented = false
    }

    /** Calls a method and lets the main looper run until idle. */
    fun invoke(channel: String, method: String, args: Any? = null): Reply {
        val reply = Reply()
        MethodChannel(messenger, channel).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) {
                reply.answered = true; reply.value = result
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply.answered = true; reply.errorCode = errorCode; reply.errorMessage = errorMessage
            }

            override fun notImplemented() {
                reply.answered = true; reply.notImplemented = true
            }
        })
        idle()
        return reply
    }

    /** Starts listening to an event channel; events arrive in the list, errors as FlutterException. */
    fun listen(channel: String, args: Any? = null): MutableList<Any?> {
        val events = ArrayList<Any?>()
        messenger.setMessageHandler(channel) { message, reply ->
            if (message != null) {
                events.add(try {
                    StandardMethodCodec.INSTANCE.decodeEnvelope(message)
                } catch (e: FlutterException) {
                    e
                })
            }
            reply.reply(null)
        }
        invoke(channel, "listen", args)
        return events
    }

    /** Records the method calls native code sends on a channel. */
    fun calls(channel: String): MutableList<MethodCall> {
        val calls = ArrayList<MethodCall>()
        MethodChannel(messenger, channel).setMethodCallHandler { call, result ->
            calls.add(call)
            result.success(null)
        }
        return calls
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
