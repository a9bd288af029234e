/*
 * Singleton that registers request callbacks and decides what each one hears about each
 * permission. Below API 23, requestPermissions reports every permission's state at once. From API
 * 23 it reports unknown and already-held permissions at once and asks the system only for the
 * rest. onRequestPermissionsResult later adjusts the system results with a toolkit check and
 * passes them to every registered callback. Known permissions are the constants read from
 * Manifest.permission at construction, and every public method locks on the instance.
 */
package sdk.core.base.impl.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import sdk.core.base.config.ToolkitSwitch;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Permission management
 */
public class PermissionManager {

    /**
     * Filled once in the constructor. A permission that is absent here is reported as NOT_FOUND
     * and is not checked.
     */
    private final Set<String> knownPermissions = new HashSet<>(1);

    /**
     * The strong list keeps callbacks reachable while a request is in flight, while the weak list
     * is the one results are sent to. Each callback is added to both lists together.
     */
    private final List<PermissionCallback> callbacks = new ArrayList<>(1);
    private final List<WeakReference<PermissionCallback>> weakCallbacks = new ArrayList<>(1);

    private static PermissionManager instance;

    private PermissionManager() {
        loadKnownPermissions();
    }

    public static PermissionManager getInstance() {
        if (null == instance) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * @param callback to be removed
     */
    private void removeCallback(PermissionCallback callback) {
        synchronized (this) {
            Iterator<WeakReference<PermissionCallback>> iterator = weakCallbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<PermissionCallback> weakCallback = iterator.next();
                // This also prunes entries whose callbacks have been garbage collected.
                if (callback == weakCallback.get() || null == weakCallback.get()) {
                    iterator.remove();
                }
            }
            Iterator<PermissionCallback> iterator1 = callbacks.iterator();
            while (iterator1.hasNext()) {
                PermissionCallback safeCallback = iterator1.next();
                if (callback == safeCallback) {
                    iterator1.remove();
                }
            }
        }
    }

    private void addCallback(String[] permissions, PermissionCallback callback) {
        synchronized (this) {
            if (callback != null) {
                callback.addPending(permissions);
                callbacks.add(callback);
                weakCallbacks.add(new WeakReference<>(callback));
            }
        }
    }

    /**
     * @param permissions         permissions
     * @param permissionsGranted  grant results
     */
    private void dispatchResults(String[] permissions,
                                 int[] permissionsGranted) {
        try {
            // Only the shorter of the two arrays is walked, so a short results array leaves the
            // trailing permissions unreported.
            int size = permissions.length;
            if (permissionsGranted.length < size) {
                size = permissionsGranted.length;
            }
            Iterator<WeakReference<PermissionCallback>> iterator = weakCallbacks.iterator();
            while (iterator.hasNext()) {
                PermissionCallback callback = iterator.next().get();
                for (int i = 0; i < size; i++) {
                    // A collected callback, or one that reports it is finished, is dropped
                    // without waiting for the remaining permissions.
                    if (callback == null || callback.notifyResult(permissions[i], permissionsGranted[i])) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // After each round the strong references are released. Callbacks that are not yet
            // finished then stay only weakly reachable until the next result round.
            Iterator<PermissionCallback> iterator1 = callbacks.iterator();
            while (iterator1.hasNext()) {
                iterator1.next();
                iterator1.remove();
            }
        } catch (Throwable e) {
        }
    }

    private void loadKnownPermissions() {
        synchronized (this) {
            // Reads every public field of Manifest.permission by reflection; the empty-string
            // argument is ignored for static fields. A field whose read fails adds null to the
            // set.
            Field[] permissionFields = Manifest.permission.class.getFields();
            for (Field permissionField : permissionFields) {
                String permission = null;
                try {
                    permission = (String) permissionField.get("");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                knownPermissions.add(permission);
            }
        }
    }

    private void notifyLegacy(Activity activity, String[] permissions, PermissionCallback safeCallback) {
        for (String permission : permissions) {
            if (null != safeCallback) {
                try {
                    PermissionState state;
                    if (!knownPermissions.contains(permission)) {
                        state = PermissionState.NOT_FOUND;
                    } else if (PermissionCompat.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        state = PermissionState.DENIED;
                    } else {
                        state = PermissionState.GRANTED;
                    }
                    // The loop stops as soon as the callback reports it is finished, for example
                    // on the first denial.
                    if (safeCallback.dispatchState(permission, state)) {
                        break;
                    }
                } catch (Throwable e) {
                }
            }
        }
        // The callback is unregistered whether or not it finished, because no system result
        // follows below API 23.
        removeCallback(safeCallback);
    }

    private List<String> collectNotGranted(Activity activity, String[] permissions, PermissionCallback safeCallback) {
        List<String> missing = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            PermissionState state;
            // When a callback is given, unknown and already-held permissions are dispatched to it
            // right away. Only known permissions that are not held are returned for a system
            // request. Without a callback nothing is dispatched, but missing permissions are still
            // collected.
            if (!knownPermissions.contains(permission)) {
                if (null != safeCallback) {
                    state = PermissionState.NOT_FOUND;
                } else {
                    continue;
                }
            } else if (!hasPermission(activity, permission)) {
                missing.add(permission);
                continue;
            } else if (null != safeCallback) {
                state = PermissionState.GRANTED;
            } else {
                continue;
            }
            // The return value is ignored here, so a callback finished by an early result stays
            // registered until the next result round.
            safeCallback.dispatchState(permission, state);
        }
        return missing;
    }

    public void requestPermissions(Activity activity, String[] permissions,
                                   PermissionCallback safeCallback) {
        synchronized (this) {
            if (null == activity) {
                return;
            }
            try {
                // Registering first fills the pending set with every requested permission before
                // any immediate dispatch removes entries from it.
                addCallback(permissions, safeCallback);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    notifyLegacy(activity, permissions, safeCallback);
                } else {
                    List<String> permToBeRequested = collectNotGranted(activity, permissions, safeCallback);
                    if (permToBeRequested.isEmpty()) {
                        // Nothing left to request
                        removeCallback(safeCallback);
                    } else {
                        // Every request made here uses the fixed request code 1.
                        PermissionCompat.requestPermissions(
                                activity,
                                permToBeRequested.toArray(new String[permToBeRequested.size()]),
                                1);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] permissionsGranted) {
        synchronized (this) {
            try {
                List<String> permForRTDenied = new ArrayList<>(3);
                // Results are rewritten in the caller's own array before they are dispatched.
                for (int i = 0, size = permissions.length; i < size; i++) {
                    String permission = permissions[i];
                    // A result the additional check rejects is reported as denied
                    if (permissionsGranted[i] != PackageManager.PERMISSION_DENIED
                            && ToolkitSwitch.isEnabled()
                            && !AccountManager.isDenied(activity, permission)) {
                        permissionsGranted[i] = PackageManager.PERMISSION_DENIED;
                    }
                }
                dispatchResults(permissions, permissionsGranted);
            } catch (Throwable e) {
            }
        }
    }

    public boolean hasPermission(Context activity, String permission) {
        synchronized (this) {
            if (activity == null) {
                return false;
            }
            if (ToolkitSwitch.isEnabled()) {
                // With the switch on, false is returned if isDenied reports false, or if the
                // platform check fails for a known permission. Unknown permissions pass the
                // platform part of this check, so they count as held.
                if (!AccountManager.isDenied(activity, permission)
                        || PermissionCompat.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && knownPermissions.contains(permission)) {
                    return false;
                }
            } else if (PermissionCompat.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && knownPermissions.contains(permission)) {
                return false;
            }
            return true;
        }
    }
}
