// Small working replacement for the permissions manager SDK (com.ss.android.common.app.permission): checks
// grants with ContextCompat, asks for the missing ones with ActivityCompat.requestPermissions, and answers
// each pending action when the activity hands the result on through notifyPermissionsChange.
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionsManager {
    private static final int REQUEST_CODE = 0x5045;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<Pending> pending = new ArrayList<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
            PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        pending.add(new Pending(missing, action));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        List<Pending> answered = new ArrayList<>();
        synchronized (this) {
            for (Pending request : pending) {
                if (request.permissions.containsAll(Arrays.asList(permissions))
                        || Arrays.asList(permissions).containsAll(request.permissions)) {
                    answered.add(request);
                }
            }
            pending.removeAll(answered);
        }
        for (Pending request : answered) {
            String denied = null;
            for (int index = 0; index < permissions.length && index < grantResults.length; index++) {
                if (request.permissions.contains(permissions[index])
                        && grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    denied = permissions[index];
                    break;
                }
            }
            if (request.action == null) {
                continue;
            }
            if (denied == null) {
                request.action.onGranted();
            } else {
                request.action.onDenied(denied);
            }
        }
    }

    private static final class Pending {
        final List<String> permissions;
        final PermissionsResultAction action;

        Pending(List<String> permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }
}
