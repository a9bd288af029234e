/*
 * Stand-in for the audit SDK's executor provider (not served by any registry; the name is the one
 * its callers use): the host hands the SDK two of its own thread pools.
 */
package com.bytedance.bdauditsdkbase;

import java.util.concurrent.ThreadPoolExecutor;

public interface c {
    ThreadPoolExecutor a();

    ThreadPoolExecutor b();
}
