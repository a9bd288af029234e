/*
 * Gives four package-listing queries their own ids and leaves every other name at 0. Each call
 * first hands the object stored at construction to setInfo, then passes the call to the inherited
 * intercept under this class's simple name.
 */
package com.bytedance.privacy.toolkit.service.sys;

import com.bytedance.privacy.toolkit.service.core.IServiceHookBase;

import java.lang.reflect.Method;

public class PackageManager extends IServiceHookBase {
    private Object base;

    public PackageManager(Object base) {
        this.base = base;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // id of the sensitive API handed to intercept, 0 when the call is not tracked
        int id = 0;
        switch (method.getName()) {
            case "getInstalledPackages":
                id = 10018;
                break;
            case "getInstalledApplications":
                id = 10021;
                break;
            case "getPackagesForUid":
                id = 10020;
                break;
            case "getInstalledModules":
                id = 10019;
                break;
            default:
                break;
        }

        // Called on every invoke before intercept, whatever the method name, always with the same
        // constructor-supplied object.
        setInfo(base);
        return intercept(this.getClass().getSimpleName(), method, args, id);
    }
}
