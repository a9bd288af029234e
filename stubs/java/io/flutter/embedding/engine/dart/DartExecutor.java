// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's messenger. Host handlers are kept per channel; calls the host invokes go to the Dart side's handler
 * for that channel, or are answered notImplemented when the Dart side has none. sendFromDart is how the Dart side
 * calls a host handler; every host handler runs on the main thread, as the engine's platform thread is.
 */
public class DartExecutor implements BinaryMessenger {
    private final FlutterJNI flutterJNI;
    private final Map<String, MethodChannel.MethodCallHandler> hostHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DartExecutor(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            hostHandlers.remove(channel);
        } else {
            hostHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        // The reply comes before invokeMethod returns here; in Flutter it always comes later, on
        // the main thread.
        MethodChannel.MethodCallHandler dartHandler = dartHandlers.get(channel);
        MethodChannel.Result reply = result != null ? result : IGNORED;
        if (dartHandler == null) {
            reply.notImplemented();
        } else {
            dartHandler.onMethodCall(call, reply);
        }
    }

    /** The Dart side's handler for calls the host invokes on a channel. */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** A call from the Dart side to the host's handler for the channel, run on the main thread. */
    public void sendFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        mainHandler.post(() -> {
            MethodChannel.MethodCallHandler hostHandler = hostHandlers.get(channel);
            if (hostHandler == null) {
                result.notImplemented();
            } else {
                hostHandler.onMethodCall(call, result);
            }
        });
    }

    private static final MethodChannel.Result IGNORED = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };
}
