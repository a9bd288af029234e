// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.plugin.common;

/**
 * Carries method calls between the host and the Dart side, by channel name: the host sets a handler for a channel
 * and invokes calls that the Dart side's handler for that channel answers.
 */
public interface BinaryMessenger {
    /**
     * Flutter's BinaryMessenger sends encoded byte buffers; this one carries method calls
     * directly.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
