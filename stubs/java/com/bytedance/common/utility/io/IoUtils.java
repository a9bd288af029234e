// Stand-in for the utility SDK's IoUtils (com.bytedance.common.utility.io): closes streams without
// throwing, the one member the project calls.
package com.bytedance.common.utility.io;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
