package com.dalralor.platform.web;

import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;

import java.lang.reflect.Proxy;

/** An application for web tests: its app info provider answers false, 0 or "" and gives itself as the application. */
public class WebTestApp extends BaseApplication {
    @Override
    public AppInfoProvider getAppHelper() {
        return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                    // Answers by return type: false for boolean, 0 for int, an empty string for
                    // String.
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == String.class) {
                        return "";
                    }
                    // this is the application, since a lambda does not rebind it; methods typed
                    // Object get null, any type the application is an instance of gets the
                    // application.
                    return type != Object.class && type.isInstance(this) ? this : null;
                });
    }
}
