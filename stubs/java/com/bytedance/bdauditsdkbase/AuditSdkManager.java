/*
 * Stand-in for the audit SDK's entry point (not served by any registry). The SDK's service and
 * alarm auditing is not rebuilt: init keeps the application context the SDK was started with.
 */
package com.bytedance.bdauditsdkbase;

import android.content.Context;

public final class AuditSdkManager {
    private static final AuditSdkManager INSTANCE = new AuditSdkManager();

    private volatile Context context;

    private AuditSdkManager() {
    }

    public static AuditSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }
}
