// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The engine's renderer: no frame is ever drawn here, so there is no frame to capture. */
public class FlutterRenderer {
    private final List<FlutterUiDisplayListener> listeners = new CopyOnWriteArrayList<>();

    public Bitmap getBitmap() {
        return null;
    }

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        // Never called back here; Flutter tells it when the first frame shows.
        listeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }
}
