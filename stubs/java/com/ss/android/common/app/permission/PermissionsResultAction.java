// Part of the permissions-manager stand-in (com.ss.android.common.app.permission): the answer to one request,
// onGranted once every permission is granted, or onDenied with the first one refused.
package com.ss.android.common.app.permission;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
