/*
 * Checks whether the running process holds the given permissions, using the Context stored in
 * AppContextHolder.
 */
package ms.bd.device;

import android.content.Context;
import android.os.Process;

public abstract class PermissionChecker {
    public static boolean hasDefaultPermissions() {
        // Checks the single permission name returned by NativeProxy.decode.
        return hasPermissions((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    public static boolean hasPermissions(String... strArr) {
        try {
            Context context = AppContextHolder.INSTANCE.context;
            for (String checkPermission : strArr) {
                // Any result other than 0 (PERMISSION_GRANTED) fails the check; an empty argument
                // list returns true.
                if (context.checkPermission(checkPermission, Process.myPid(), Process.myUid()) != 0) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
