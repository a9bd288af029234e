/*
 * Callback asking the host app to open its login page.
 */
package com.ss.android.bytedcert.callback;

public interface CertConflictCallback {
    void onOpenLoginPage();
}
