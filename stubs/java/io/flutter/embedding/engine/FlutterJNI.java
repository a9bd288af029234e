// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine;

/** The engine's native side: here it only counts the background frames asked for, as no frame is drawn. */
public class FlutterJNI {
    private int scheduledBackgroundFrames;

    public void scheduleBackgroundFrame() {
        scheduledBackgroundFrames++;
    }

    public int getScheduledBackgroundFrames() {
        return scheduledBackgroundFrames;
    }
}
