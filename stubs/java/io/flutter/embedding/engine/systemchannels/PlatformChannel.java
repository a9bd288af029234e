// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/** The "flutter/platform" system channel: the Dart side's platform requests go to the handler set here. */
public class PlatformChannel {
    private final MethodChannel channel;
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "flutter/platform");
        channel.setMethodCallHandler((call, result) -> {
            PlatformMessageHandler handler = platformMessageHandler;
            if (handler == null) {
                result.notImplemented();
            } else if ("SystemNavigator.pop".equals(call.method)) {
                handler.popSystemNavigator();
                result.success(null);
            } else {
                // Flutter also handles clipboard, haptics and system UI calls; these get
                // notImplemented here.
                result.notImplemented();
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        platformMessageHandler = handler;
    }

    public interface PlatformMessageHandler {
        void popSystemNavigator();
    }
}
