/*
 * Invocation handler for the package manager that wraps a target object; it maps four
 * installed-package and uid queries to feature ids, passes the target to setInfo, then calls
 * intercept.
 */
package com.bytedance.privacy.toolkit.service.hooks;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class PackageManagerHook extends IServiceHookBase {
    private Object target;

    public PackageManagerHook(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int featrue;
        switch (method.getName()) {
            case "getInstalledPackages":
                featrue = 10018;
                break;
            case "getInstalledModules":
                featrue = 10019;
                break;
            case "getPackagesForUid":
                featrue = 10020;
                break;
            case "getInstalledApplications":
                featrue = 10021;
                break;
            default:
                // Unlisted methods still reach intercept, with id 0.
                featrue = 0;
        }
        // Hands the wrapped target to the base class before intercept runs.
        setInfo(target);
        return intercept("PackageManager", method, args, featrue);
    }
}
