/*
 * Stand-in for the audit SDK's registry of host parts (not served by any registry; the names are the
 * ones its callers use): keeps the executor provider and the host callbacks the host registers.
 */
package com.bytedance.bdauditsdkbase;

public final class a {
    private static final a INSTANCE = new a();

    private volatile c executorProvider;
    private volatile b hostCallbacks;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(c executorProvider) {
        this.executorProvider = executorProvider;
    }

    public void a(b hostCallbacks) {
        this.hostCallbacks = hostCallbacks;
    }
}
