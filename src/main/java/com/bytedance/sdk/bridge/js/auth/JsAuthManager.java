/*
 * Holds the single JsAuthManager, a String-keyed BridgeAuthManager created lazily by the holder
 * class when getInstance is first called.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.BridgeAuthManager;

public class JsAuthManager extends BridgeAuthManager<String> {

    private static class SingletonHolder {
        private static JsAuthManager instance = new JsAuthManager();
    }

    public static JsAuthManager getInstance() {
        return SingletonHolder.instance;
    }

}
