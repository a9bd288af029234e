// Replacement for the JS bridge SDK's BridgeMethodInfo (outside code): one bridge method of a module,
// its privilege, how it answers and where its arguments come from.
package com.bytedance.sdk.bytebridge.base.model;

import java.lang.reflect.Method;

public class BridgeMethodInfo {
    private final Method method;
    private final String bridgeName;
    private final String privilege;
    private final BridgeSyncTypeEnum syncType;
    private final SubscriberParamInfo[] paramInfos;

    public BridgeMethodInfo(Method method, String bridgeName, String privilege, BridgeSyncTypeEnum syncType, SubscriberParamInfo[] paramInfos) {
        this.method = method;
        this.bridgeName = bridgeName;
        this.privilege = privilege;
        this.syncType = syncType;
        this.paramInfos = paramInfos;
    }

    public Method getMethod() {
        return method;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getPrivilege() {
        return privilege;
    }

    public BridgeSyncTypeEnum getSyncType() {
        return syncType;
    }

    public SubscriberParamInfo[] getParamInfos() {
        return paramInfos;
    }
}
