// Sign-in stand-in: the account SDK's init entry (part of the plain replacement for the account SDK,
// written from the app's callers): keeps the configuration the app hands it.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public final class TTAccountInit {
    private static volatile TTAccountConfig config;

    /** The project mode: a() is true where the passport host is reached over plain http. */
    public interface ProjectMode {
        boolean a();
    }

    private TTAccountInit() {
    }

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }

    public static TTAccountConfig getConfig() {
        return config;
    }

    public static ProjectMode getProjectMode() {
        TTAccountConfig current = config;
        return current == null ? null : current::isLocalTest;
    }

    /** The passport host's base URL, or null before init. */
    public static String baseUrl() {
        TTAccountConfig current = config;
        if (current == null || current.host() == null || current.host().isEmpty()) {
            return null;
        }
        return (current.isLocalTest() ? "http://" : "https://") + current.host();
    }
}
