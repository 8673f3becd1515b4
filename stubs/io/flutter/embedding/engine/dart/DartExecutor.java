// Stand-in for the Flutter engine (not served): there is no Dart VM. The executor is the native end
// of a message pipe; getDartSide() is the other end, for whoever plays the Dart side (a test, the
// start command). Messages sent on one end reach the handler set for that channel on the other end,
// and replies travel back. Delivery runs on the main thread (posted there when sent from another
// thread); a message to a channel with no handler is answered with null (not implemented).
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> nativeHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BinaryMessenger dartSide = new End(nativeHandlers, dartHandlers);
    private final BinaryMessenger nativeSide = new End(dartHandlers, nativeHandlers);

    /** The Dart end of the pipe. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        nativeSide.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        nativeSide.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        nativeSide.setMessageHandler(channel, handler);
    }

    /** A message as the receiver reads it: written buffers end at their position, so flip a copy. */
    private static ByteBuffer readable(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer copy = message.duplicate();
        if (copy.position() != 0) {
            copy.flip();
        }
        return copy.slice();
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> receivers;
        private final Map<String, BinaryMessageHandler> own;

        End(Map<String, BinaryMessageHandler> receivers, Map<String, BinaryMessageHandler> own) {
            this.receivers = receivers;
            this.own = own;
        }

        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(final String channel, ByteBuffer message, final BinaryReply callback) {
            final ByteBuffer payload = readable(message);
            onMain(() -> {
                BinaryMessageHandler handler = receivers.get(channel);
                if (handler == null) {
                    if (callback != null) {
                        callback.reply(null);
                    }
                    return;
                }
                handler.onMessage(payload, reply -> {
                    if (callback != null) {
                        final ByteBuffer answer = readable(reply);
                        onMain(() -> callback.reply(answer));
                    }
                });
            });
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                own.remove(channel);
            } else {
                own.put(channel, handler);
            }
        }
    }
}
