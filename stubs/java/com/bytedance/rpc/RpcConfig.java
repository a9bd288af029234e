// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc;

/** The client's settings: the base URL relative paths are joined to, whether bodies go gzipped, the enabled flag. */
public class RpcConfig {
    private final String baseUrl;
    private final boolean requestGzip;
    private final boolean enabled;

    private RpcConfig(Builder builder) {
        baseUrl = builder.baseUrl;
        requestGzip = builder.requestGzip;
        enabled = builder.enabled;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isRequestGzip() {
        return requestGzip;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {
        private String baseUrl;
        private boolean requestGzip;
        private boolean enabled = true;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setRequestGzip(boolean requestGzip) {
            this.requestGzip = requestGzip;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RpcConfig build() {
            return new RpcConfig(this);
        }
    }
}
