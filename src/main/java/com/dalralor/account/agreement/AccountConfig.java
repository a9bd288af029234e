/*
 * Holds one process-wide account configuration with a key and secret read from the foundation
 * cache. The static block wraps the cache's key and secret in Credentials and builds the single
 * AccountConfig through Builder, which getInstance then returns.
 */
package com.dalralor.account.agreement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AccountConfig {

    private static final com.dalralor.foundation.utils.DeviceIdentity sdkSettings;

    private static final AccountConfig instance;
    private final Credentials config;

    static {
        // Runs once, on first use of the class, so key and secret are read only at that moment.
        sdkSettings = com.dalralor.foundation.AppUtils.getAppHelper().getCache();

        instance = new Builder()
                .setConfig(new Credentials(
                        sdkSettings.getKey(),
                        sdkSettings.getSecret()
                ))
                .build();
    }

    public static AccountConfig getInstance() {
        return instance;
    }


    public Credentials getConfig() {
        return config;
    }

    /**
     * config is final and taken from the builder, so it is null if setConfig was never called.
     */
    private AccountConfig(Builder builder) {
        this.config = builder.config;
    }

    static class Identifier {

        Identifier(String key) {
            this.key = key;
        }

        public String key;
    }

    public static class Credentials extends Identifier {
        public String secret;

        public Credentials(String key, String secret) {
            super(key);
            this.secret = secret;
        }
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        Credentials config;

        public Builder setConfig(Credentials config) {
            this.config = config;
            return this;
        }

        public AccountConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 384);
            // A supported proxy result replaces the AccountConfig this builder would create.
            return proxy.isSupported ? (AccountConfig) proxy.result : new AccountConfig(this);
        }
    }

}
