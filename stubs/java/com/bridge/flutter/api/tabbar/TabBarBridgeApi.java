// Stand-in for the app's generated Flutter bridge host API (com.bridge.flutter.api, generated from the app's Dart
// bridge definitions by the Flutter build, which does not run here): setup puts the host's implementation on a
// method channel of the engine's messenger, named after the API, one method a call.
package com.bridge.flutter.api.tabbar;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public interface TabBarBridgeApi {
    String CHANNEL = "com.bridge.flutter.api.TabBarBridgeApi";

    void setTabBarHidden(boolean isHidden);

    static void setup(BinaryMessenger messenger, TabBarBridgeApi api) {
        MethodChannel channel = new MethodChannel(messenger, CHANNEL);
        if (api == null) {
            channel.setMethodCallHandler(null);
            return;
        }
        channel.setMethodCallHandler((call, result) -> {
            if ("setTabBarHidden".equals(call.method)) {
                Object hidden = call.arguments;
                api.setTabBarHidden(Boolean.TRUE.equals(hidden));
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }
}
