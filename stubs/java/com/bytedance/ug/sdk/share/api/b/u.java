// Share SDK stand-in (the UG share core, not served by any registry): the share service configuration the app builds (u.a is its builder) and hands to a_2.
package com.bytedance.ug.sdk.share.api.b;

public class u {
    public com.bytedance.ug.sdk.share.api.b.a settings;
    public e eventLogger;
    public f imageLoader;
    public o preferences;
    public j activityProvider;
    public m permissionChecker;
    public i channelConfig;
    public k networkClient;
    public r ui;
    public b executor;
    public c clipboard;
    public boolean debug;
    public boolean localTest;

    public static class a {
        private final u config = new u();

        public a a(com.bytedance.ug.sdk.share.api.b.a settings) {
            config.settings = settings;
            return this;
        }

        public a a(e eventLogger) {
            config.eventLogger = eventLogger;
            return this;
        }

        public a a(f imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public a a(o preferences) {
            config.preferences = preferences;
            return this;
        }

        public a a(j activityProvider) {
            config.activityProvider = activityProvider;
            return this;
        }

        public a a(m permissionChecker) {
            config.permissionChecker = permissionChecker;
            return this;
        }

        public a a(i channelConfig) {
            config.channelConfig = channelConfig;
            return this;
        }

        public a a(k networkClient) {
            config.networkClient = networkClient;
            return this;
        }

        public a a(r ui) {
            config.ui = ui;
            return this;
        }

        public a a(b executor) {
            config.executor = executor;
            return this;
        }

        public a a(c clipboard) {
            config.clipboard = clipboard;
            return this;
        }

        public a b(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a a(boolean localTest) {
            config.localTest = localTest;
            return this;
        }

        public u a() {
            return config;
        }
    }
}
