// Replacement for the JS bridge SDK's OriginInfo (outside code): where a bridge call came from, the
// bridge name, the caller's callback id, how it is called and its params.
package com.bytedance.sdk.bytebridge.base.monitor;

import org.json.JSONObject;

public class OriginInfo {
    private final String bridgeName;
    private final String callbackId;
    private final BridgeMonitorInfo.CallTypeProvider callType;
    private final JSONObject params;

    public OriginInfo(String bridgeName, String callbackId, BridgeMonitorInfo.CallTypeProvider callType, JSONObject params) {
        this.bridgeName = bridgeName;
        this.callbackId = callbackId;
        this.callType = callType;
        this.params = params;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public BridgeMonitorInfo.CallTypeProvider getCallType() {
        return callType;
    }

    public JSONObject getParams() {
        return params;
    }
}
