/*
 * Turns per-permission outcomes into a single result that is posted to a looper, which is the main
 * looper unless another is given. addPending must run before any result arrives, because each
 * result removes its permission and onGranted fires only once the pending set is empty. A single
 * denial fires onDenied at once.
 */
package sdk.core.base.impl.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * authorized callback
 */
public abstract class PermissionCallback {

    private static final String TAG = "f";
    /**
     * Because this is a set, adding the same permission twice needs only one result to clear it.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);

    private Looper looper = Looper.getMainLooper();

    public PermissionCallback() {
    }

    public PermissionCallback(Looper looper) {
        this.looper = looper;
    }

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    protected final void addPending(String[] permissions) {
        synchronized (this) {
            Collections.addAll(pendingPermissions, permissions);
        }
    }

    /**
     * Any code other than PERMISSION_GRANTED, including an unknown value, maps to DENIED.
     */
    protected final boolean notifyResult(String permission, int permissionGrant) {
        synchronized (this) {
            PermissionState state = permissionGrant == PackageManager.PERMISSION_GRANTED ?
                    PermissionState.GRANTED : PermissionState.DENIED;
            return dispatchState(permission, state);
        }
    }

    /**
     * Returns true once onGranted or onDenied has been posted, which tells the caller this
     * callback is finished. It returns false while grants are still pending. Example: with A and B
     * pending, GRANTED for A leaves B and returns false. GRANTED for B then empties the set, posts
     * onGranted and returns true.
     */
    protected final boolean dispatchState(String permission, PermissionState state) {
        synchronized (this) {
            pendingPermissions.remove(permission);
            switch (state) {
                case GRANTED:
                    if (pendingPermissions.isEmpty()) {
                        // Posting instead of calling directly means the callback runs later on the
                        // looper's thread, outside this lock.
                        new Handler(looper).post(new Runnable() {
                            @Override
                            public void run() {
                                onGranted();
                            }
                        });
                        return true;
                    }
                    return false;

                case DENIED:
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            onDenied(permission);
                        }
                    });
                    return true;

                case NOT_FOUND:
                    // NOT_FOUND counts as a grant when this returns true, which is the default. An
                    // override that returns false turns unknown permissions into denials.
                    if (shouldIgnorePermNotFound(permission)) {
                        if (pendingPermissions.isEmpty()) {
                            new Handler(looper).post(new Runnable() {
                                @Override
                                public void run() {
                                    onGranted();
                                }
                            });
                            return true;
                        }
                        return false;
                    }
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            onDenied(permission);
                        }
                    });
                    return true;
            }
            return false;
        }
    }

    public boolean shouldIgnorePermNotFound(String permission) {
        synchronized (this) {
        }
        return true;
    }
}
