/*
 * Stand-in for the offline package SDK's IO helper (com.bytedance.geckox.utils.b, named as its callers
 * name it; not served by any registry).
 */
package com.bytedance.geckox.utils;

import java.io.Closeable;
import java.io.IOException;

public final class b {
    private b() {
    }

    /** Closes quietly; null is skipped. */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
