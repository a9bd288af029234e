/*
 * Stand-in for the audit SDK's host callbacks (not served by any registry; the names are the ones
 * its callers use). The host overrides the checks and the exception report; the debug switch and
 * the debug log keep these defaults: off, and the platform log.
 */
package com.bytedance.bdauditsdkbase;

import android.util.Log;

public abstract class b {
    public abstract boolean a();

    public abstract boolean a(String name);

    public abstract void a(Throwable throwable);

    /** Whether the SDK logs for debugging. */
    public boolean b() {
        return false;
    }

    /** Writes one debug line. */
    public void b(String message) {
        Log.d("BDAuditSDK", message);
    }

    public abstract boolean c();

    public abstract boolean d();
}
