/*
 * Wraps the platform permission calls. A proxy for Activity.requestPermissions reports each
 * request to a privacy toolkit, whose answer decides whether the real system request is made. A
 * checker resolves a permission against this process's pid and uid. requestPermissions goes
 * through the proxy only on API 23 and later.
 */
package sdk.core.base.impl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PermissionCompat {

    @Proxy("requestPermissions")
    @TargetClass("android.app.Activity")
    public static void requestPermissionsWithHook(Activity self, String[] permissions, int requestCode) {
        boolean isAlarm = PrivacyStrategy.getInstance().isAlarmEnabled();
        int sceneId = SceneManager.getInstance().getScene();
        // 1 once the system request has actually been made
        int action = 0;
        String extra = "行为上报";
        try {
            // A first element of zero skips the system request entirely. The second element's pair
            // replaces the alarm flag and the extra text used in the event below.
            final Triple<Integer, Pair<Boolean, String>, Object> hook = BehaviorReporter.report(
                    10112, sceneId, "void", permissions, requestCode);
            isAlarm = hook.getSecond().getFirst();
            extra = hook.getSecond().getSecond();
            if (hook.getFirst() != 0) {
                self.requestPermissions(permissions, requestCode);
                action = 1;
            }

        } catch (Throwable e) {
            HookLog.logError(e);
        } finally {
            // Because this runs in finally, an event is still reported when the toolkit call
            // throws. In that case action stays 0, and the flag and text keep the values they had
            // before the try.
            if (isAlarm) {
                PrivacyEventReporter.report(
                        "Activity",
                        "requestPermissions",
                        10112,
                        sceneId,
                        action,
                        extra
                );
            }

        }

    }

    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }

        int result;
        try {
            result = context.checkPermission(permission,
                    Process.myPid(), Process.myUid());
        } catch (Throwable e) {
            // If the check throws, API 23 and later assume denied, since permissions there are
            // granted at runtime. Earlier levels assume granted, since permissions there were
            // granted at install.
            if (Build.VERSION.SDK_INT >= 23) {
                result = PackageManager.PERMISSION_DENIED;
            } else {
                result = PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsWithHook(activity, permissions, requestCode);
        }
    }
}
