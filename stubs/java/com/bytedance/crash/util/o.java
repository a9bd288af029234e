/*
 * Stand-in for the crash SDK's I/O helper (not served by any registry; the name is the one its
 * callers use): closes a stream, ignoring null and failures.
 */
package com.bytedance.crash.util;

import java.io.Closeable;

public final class o {
    private o() {
    }

    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // closing is best effort
        }
    }
}
