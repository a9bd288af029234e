// Stand-in for the app's generated Flutter bridge host API (com.bridge.flutter.api, generated from the app's Dart
// bridge definitions by the Flutter build, which does not run here): setup puts the host's implementation on a
// method channel of the engine's messenger, named after the API, one method a call.
package com.bridge.flutter.api.user;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public interface UserInfoBridgeApi {
    String CHANNEL = "com.bridge.flutter.api.UserInfoBridgeApi";

    String getUserId();

    static void setup(BinaryMessenger messenger, UserInfoBridgeApi api) {
        MethodChannel channel = new MethodChannel(messenger, CHANNEL);
        if (api == null) {
            channel.setMethodCallHandler(null);
            return;
        }
        channel.setMethodCallHandler((call, result) -> {
            if ("getUserId".equals(call.method)) {
                result.success(api.getUserId());
            } else {
                result.notImplemented();
            }
        });
    }
}
