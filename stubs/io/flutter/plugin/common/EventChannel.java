// Stand-in for the Flutter engine (not served): a named event stream. The listening side sends the
// method calls "listen"/"cancel"; events go back as success/error envelopes, end of stream as null.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private static final String TAG = "EventChannel";

    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final StreamHandler handler;
        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                EventSink sink = new EventSinkImplementation();
                EventSink old = activeSink.getAndSet(sink);
                if (old != null) {
                    try {
                        handler.onCancel(null);
                    } catch (RuntimeException e) {
                        Log.e(TAG + "#" + name, "Failed to close existing event stream", e);
                    }
                }
                try {
                    handler.onListen(call.arguments, sink);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    activeSink.set(null);
                    Log.e(TAG + "#" + name, "Failed to open event stream", e);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else if (call.method.equals("cancel")) {
                EventSink old = activeSink.getAndSet(null);
                if (old != null) {
                    try {
                        handler.onCancel(call.arguments);
                        reply.reply(codec.encodeSuccessEnvelope(null));
                    } catch (RuntimeException e) {
                        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                    }
                } else {
                    reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                }
            } else {
                reply.reply(null);
            }
        }

        private final class EventSinkImplementation implements EventSink {
            private final AtomicBoolean hasEnded = new AtomicBoolean(false);

            @Override
            public void success(Object event) {
                if (hasEnded.get() || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, codec.encodeSuccessEnvelope(event));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (hasEnded.get() || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void endOfStream() {
                if (hasEnded.getAndSet(true) || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, null);
            }
        }
    }
}
