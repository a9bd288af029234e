// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.plugin.common;

import android.content.Context;

/** The plugin registry of one engine: one registrar per plugin name, each handing out the engine's messenger. */
public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    /**
     * Flutter's Registrar also offers activity(), textures() and the result listeners; only
     * messenger() and context() are declared here.
     */
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
