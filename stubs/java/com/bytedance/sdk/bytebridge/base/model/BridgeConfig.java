// Replacement for the JS bridge SDK's BridgeConfig (outside code): the bridge's settings.
package com.bytedance.sdk.bytebridge.base.model;

public class BridgeConfig {
    private final boolean debug;
    private final boolean authEnabled;

    public BridgeConfig(boolean debug, boolean authEnabled) {
        this.debug = debug;
        this.authEnabled = authEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Whether page origins are checked against the method's privilege. */
    public boolean isAuthEnabled() {
        return authEnabled;
    }
}
