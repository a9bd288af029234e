/*
 * Stand-in for the utility SDK's shared background executor (com.bytedance.common.utility.b.a, named
 * as its callers name it; not served by any registry): one cached thread pool for the host's
 * background work.
 */
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private a() {
    }

    public static ExecutorService a() {
        return EXECUTOR;
    }
}
