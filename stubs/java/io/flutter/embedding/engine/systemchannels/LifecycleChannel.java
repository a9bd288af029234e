// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/** The "flutter/lifecycle" system channel: the host tells the Dart side the app's lifecycle state. */
public class LifecycleChannel {
    private final MethodChannel channel;

    public LifecycleChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "flutter/lifecycle");
    }

    public void appIsResumed() {
        // Flutter sends this string as a message, not a method call.
        channel.invokeMethod("AppLifecycleState.resumed", null);
    }

    public void appIsInactive() {
        channel.invokeMethod("AppLifecycleState.inactive", null);
    }

    public void appIsPaused() {
        channel.invokeMethod("AppLifecycleState.paused", null);
    }
}
