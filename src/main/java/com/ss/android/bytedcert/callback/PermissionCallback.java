/*
 * Permission outcome callback: allow when granted, deny when refused.
 */
package com.ss.android.bytedcert.callback;

public interface PermissionCallback {
    /**
     * 权限允许使用用这个
     */
    void allow();

    /**
     * 权限禁止使用用这个
     */
    void deny();
}
