// Replacement for the JS bridge SDK's BridgeConfig (outside code): the bridge's settings. Built by
// BridgeConfig.a().a(option)...b(debug).c(authEnabled).a().
package com.bytedance.sdk.bytebridge.base.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BridgeConfig {
    private final boolean debug;
    private final boolean authEnabled;
    private final List<Object> hostOptions;

    public BridgeConfig(boolean debug, boolean authEnabled) {
        this(debug, authEnabled, Collections.emptyList());
    }

    private BridgeConfig(boolean debug, boolean authEnabled, List<Object> hostOptions) {
        this.debug = debug;
        this.authEnabled = authEnabled;
        this.hostOptions = hostOptions;
    }

    public static Builder a() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    /** Whether page origins are checked against the method's privilege. */
    public boolean isAuthEnabled() {
        return authEnabled;
    }

    /** The options the host handed over, in order; null ones are left out. */
    public List<Object> getHostOptions() {
        return hostOptions;
    }

    public static final class Builder {
        private boolean debug;
        private boolean authEnabled;
        private final List<Object> hostOptions = new ArrayList<>();

        /** Adds a host option. */
        public Builder a(Object option) {
            if (option != null) {
                hostOptions.add(option);
            }
            return this;
        }

        public Builder b(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public Builder c(boolean isAuthEnabled) {
            authEnabled = isAuthEnabled;
            return this;
        }

        public BridgeConfig a() {
            return new BridgeConfig(debug, authEnabled, Collections.unmodifiableList(new ArrayList<>(hostOptions)));
        }
    }
}
