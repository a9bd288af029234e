// Replacement for the JS bridge SDK's SubscriberInfo (outside code): the bridge methods of one module
// class, by bridge name.
package com.bytedance.sdk.bytebridge.base.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberInfo {
    private final Map<String, BridgeMethodInfo> methodInfos = new ConcurrentHashMap<>();

    public void addMethodInfo(String bridgeName, BridgeMethodInfo methodInfo) {
        methodInfos.put(bridgeName, methodInfo);
    }

    public BridgeMethodInfo getMethodInfo(String bridgeName) {
        return methodInfos.get(bridgeName);
    }

    public Map<String, BridgeMethodInfo> getMethodInfos() {
        return methodInfos;
    }
}
