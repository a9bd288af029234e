// Stand-in for the Flutter tool's generated plugin registrant (io.flutter.plugins, written by the Flutter build from
// the app's Dart packages; no Flutter build runs here): registers the app's native Flutter plugin, the RPC plugin,
// on an engine's registry once.
package io.flutter.plugins;

import com.bytedance.flutter.rpc.BDFLTRpcPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    /**
     * flutterEngine is ignored here and registration goes through registry alone, whereas
     * Flutter's generated registrant adds its plugins to flutterEngine.getPlugins().
     */
    public static void registerWith(FlutterEngine flutterEngine, PluginRegistry registry) {
        String rpcPlugin = "com.bytedance.flutter.rpc.BDFLTRpcPlugin";
        if (!registry.hasPlugin(rpcPlugin)) {
            BDFLTRpcPlugin.registerWith(registry.registrarFor(rpcPlugin));
        }
    }
}
