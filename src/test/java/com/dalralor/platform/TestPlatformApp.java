package com.dalralor.platform;

import com.dalralor.foundation.utils.AppInfoProvider;

import java.lang.reflect.Proxy;

/** The platform's application for tests: PlatformApp's start, with an app info provider that answers nothing. */
public class TestPlatformApp extends PlatformApp {
    @Override
    public AppInfoProvider getAppHelper() {
        // Every call answers null, and a method with a primitive return type would throw through
        // this proxy.
        return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> null);
    }
}
