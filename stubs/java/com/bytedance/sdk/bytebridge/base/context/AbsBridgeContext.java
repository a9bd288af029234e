// Replacement for the JS bridge SDK's AbsBridgeContext (outside code): one bridge call as the engine
// and the called method see it: its origin, the view it came from, the privilege check, and the way
// back to the caller.
package com.bytedance.sdk.bytebridge.base.context;

import com.bytedance.sdk.bytebridge.base.auth.AuthChecker;
import com.bytedance.sdk.bytebridge.base.model.MethodAuthInfo;
import com.bytedance.sdk.bytebridge.base.monitor.OriginInfo;
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;

import org.json.JSONObject;

public abstract class AbsBridgeContext {
    private final OriginInfo originInfo;
    private final AuthChecker authChecker;

    public AbsBridgeContext(OriginInfo originInfo, AuthChecker authChecker) {
        this.originInfo = originInfo;
        this.authChecker = authChecker;
    }

    public OriginInfo getOriginInfo() {
        return originInfo;
    }

    public String getBridgeName() {
        return originInfo.getBridgeName();
    }

    public JSONObject getParams() {
        return originInfo.getParams();
    }

    public boolean auth(MethodAuthInfo authInfo) {
        return authChecker == null || authChecker.check(this, authInfo);
    }

    /** The view whose registered modules answer this call first. */
    public IBridgeView getBridgeView() {
        return null;
    }

    public abstract String getUrl();

    /** Sends a result back to the caller. */
    public abstract void callback(BridgeSyncResult result);
}
