// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

/** A plugin added to an engine. */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * Flutter's binding also hands out the messenger; here it comes from the engine.
     */
    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }
    }
}
