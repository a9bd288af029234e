/*
 * Invocation handler for the activity manager that wraps a target object. reportSizeConfigurations
 * calls the target directly. Every other method passes the target to setInfo and then goes through
 * intercept labelled "ActivityManager", with a feature id picked from four task, process and
 * service queries.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.crash.CrashReporter;
import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;
import com.bytedance.privacy.toolkit.utils.HookLog;

import java.lang.reflect.Method;

public class ActivityManagerHook extends IServiceHookBase {
    private Object target;

    public ActivityManagerHook(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        // Bypasses intercept; any Exception, including one wrapped from the target's own failure,
        // is logged, reported to CrashReporter and swallowed, so the caller gets null.
        if ("reportSizeConfigurations".equals(methodName)) {
            try {
                HookLog.logWarn("reportSizeConfigurations invoke execute ");
                return method.invoke(target, args);
            } catch (Exception e) {
                HookLog.logWarn("reportSizeConfigurations exception: " + e.getMessage());
                CrashReporter.reportException(e, "activityManager reportSizeConfigurations exception");
                return null;
            }

        }
        // Methods not listed keep id 0.
        int serviceId = 0;
        switch (methodName) {
            case "getRecentTasks":
                serviceId = 10022;
                break;
            case "getTasks":
                serviceId = 10023;
                break;
            case "getRunningAppProcesses":
                serviceId = 10024;
                break;
            case "getServices":
                serviceId = 10025;
                break;
            default:
                break;
        }
        // Hands the wrapped target to the base class before intercept runs.
        setInfo(target);
        return intercept("ActivityManager", method, args, serviceId);
    }
}
