// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.plugins.shim;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/** The by-name plugin registry of an engine: each registrar hands out the engine's messenger. */
public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;
    private final Context context;
    private final Map<String, Registrar> registrars = new HashMap<>();

    public ShimPluginRegistry(Context context, FlutterEngine flutterEngine) {
        this.context = context;
        this.flutterEngine = flutterEngine;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        // A repeated key returns the first registrar here; Flutter throws IllegalStateException
        // for a key in use.
        Registrar registrar = registrars.get(pluginKey);
        if (registrar == null) {
            registrar = new Registrar() {
                @Override
                public BinaryMessenger messenger() {
                    return flutterEngine.getDartExecutor();
                }

                @Override
                public Context context() {
                    return context;
                }
            };
            registrars.put(pluginKey, registrar);
        }
        return registrar;
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return registrars.containsKey(pluginKey);
    }
}
