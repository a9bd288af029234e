/*
 * Stand-in for the offline package SDK's client configuration (com.bytedance.geckox.e, named e_2 as its
 * callers name it; not served by any registry): what a host hands the client, kept as given. Built by
 * new e_2.a(context)...a().
 */
package com.bytedance.geckox;

import android.content.Context;

import java.io.File;

public class e_2 {
    final Context context;
    final String[] accessKeys;
    final File resourceDir;
    final String host;
    final com.bytedance.geckox.g.c networkImpl;
    final long appVersion;
    final long appId;
    final Object monitor;

    private e_2(a builder) {
        context = builder.context;
        accessKeys = builder.accessKeys;
        resourceDir = builder.resourceDir;
        host = builder.host;
        networkImpl = builder.networkImpl;
        appVersion = builder.appVersion;
        appId = builder.appId;
        monitor = builder.monitor;
    }

    public File getResourceDir() {
        return resourceDir;
    }

    public static class a {
        private final Context context;
        private String[] accessKeys = new String[0];
        private File resourceDir;
        private String host;
        private com.bytedance.geckox.g.c networkImpl;
        private long appVersion;
        private long appId;
        private Object monitor;

        public a(Context context) {
            this.context = context;
        }

        /** The access keys whose packages this client checks. */
        public a b(String[] keys) {
            accessKeys = keys;
            return this;
        }

        /** All access keys the app knows. */
        public a a(String... keys) {
            return this;
        }

        public a a(com.bytedance.geckox.g.c network) {
            networkImpl = network;
            return this;
        }

        /** The app's update version code. */
        public a a(int version) {
            appVersion = version;
            return this;
        }

        public a a(long version) {
            appVersion = version;
            return this;
        }

        /** The app id. */
        public a b(int id) {
            appId = id;
            return this;
        }

        public a a(File dir) {
            resourceDir = dir;
            return this;
        }

        public a c(String serverHost) {
            host = serverHost;
            return this;
        }

        /** The host's monitor. */
        public a a(Object hostMonitor) {
            monitor = hostMonitor;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
