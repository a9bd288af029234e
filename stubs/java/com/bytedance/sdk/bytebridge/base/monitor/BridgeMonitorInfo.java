// Replacement for the JS bridge SDK's BridgeMonitorInfo (outside code): only the call-type provider
// that call origins name.
package com.bytedance.sdk.bytebridge.base.monitor;

import com.bytedance.sdk.bytebridge.base.model.SynchronizeType;

public class BridgeMonitorInfo {
    public interface CallTypeProvider {
        SynchronizeType getCallType();
    }
}
