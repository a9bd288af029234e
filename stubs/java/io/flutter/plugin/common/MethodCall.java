// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.plugin.common;

import java.util.Map;

/** One call on a method channel: the method's name and its arguments (a map when named). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // Other non-null arguments give null here; Flutter throws ClassCastException.
        return null;
    }
}
