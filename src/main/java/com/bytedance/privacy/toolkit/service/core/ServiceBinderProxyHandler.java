package com.bytedance.privacy.toolkit.service.core;

import android.os.IBinder;

import com.bytedance.crash.CrashReporter;
import com.bytedance.privacy.toolkit.utils.HookLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Binder wrapper placed in the ServiceManager cache. Stub asInterface code calls
 * queryLocalInterface, so answering it with a proxy routes interface calls to the hook handler.
 */
public class ServiceBinderProxyHandler implements InvocationHandler {

    IBinder base;
    InvocationHandler handler;
    Class<?> interfaceClass;

    public ServiceBinderProxyHandler(IBinder base, String iServiceName, InvocationHandler handler) {
        this.base = base;
        this.handler = handler;
        try {
            HookLog.logInterfaces(base);
            // If the interface class is missing, interfaceClass stays null, and creating the proxy
            // fails in invoke, which then uses the real binder.
            interfaceClass = Class.forName(iServiceName);
        } catch (ClassNotFoundException e) {
            CrashReporter.reportException(e, "hook_interface_exception");
            HookLog.logError(e);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("queryLocalInterface".equals(method.getName())) {
            try {
                return Proxy.newProxyInstance(proxy.getClass().getClassLoader(), new Class[]{interfaceClass}, handler);
            } catch (Throwable ignore) {
                // fall back to the real binder
            }
        }
        // All other binder methods, and queryLocalInterface when its proxy cannot be built, go to
        // the raw binder.
        return method.invoke(base, args);
    }
}
