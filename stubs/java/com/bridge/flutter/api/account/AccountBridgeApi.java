// Stand-in for the app's generated Flutter bridge host API (com.bridge.flutter.api, generated from the app's Dart
// bridge definitions by the Flutter build, which does not run here): setup puts the host's implementation on a
// method channel of the engine's messenger, named after the API, one method a call.
package com.bridge.flutter.api.account;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public interface AccountBridgeApi {
    String CHANNEL = "com.bridge.flutter.api.AccountBridgeApi";

    boolean checkLogin();

    void requestLogin();

    static void setup(BinaryMessenger messenger, AccountBridgeApi api) {
        MethodChannel channel = new MethodChannel(messenger, CHANNEL);
        if (api == null) {
            channel.setMethodCallHandler(null);
            return;
        }
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "checkLogin":
                    result.success(api.checkLogin());
                    break;
                case "requestLogin":
                    api.requestLogin();
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        });
    }
}
