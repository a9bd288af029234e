/*
 * Stand-in for the app-common library's permission callback (com.ss.android.common.app.permission, not served by
 * any registry): told once that every asked permission was granted, or which one was denied.
 */
package com.ss.android.common.app.permission;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
