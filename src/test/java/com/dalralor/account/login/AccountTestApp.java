package com.dalralor.account.login;

import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.DeviceIdentity;
import com.dalralor.foundation.utils.PrivacyUrlProvider;
import com.dalralor.platform.PlatformApp;

import java.lang.reflect.Proxy;

/** The platform's start for the account tests, with an app info provider giving the application, empty values and the backend stand-in's address. */
public class AccountTestApp extends PlatformApp {
    static String baseUrl = "";

    @Override
    public AppInfoProvider getAppHelper() {
        return (AppInfoProvider) answering(AppInfoProvider.class);
    }

    private static Object answering(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, arguments) -> {
            Class<?> returned = method.getReturnType();
            if (method.getName().equals("getOsVersion")) {
                return baseUrl;
            }
            if (returned == android.app.Application.class) {
                return org.robolectric.RuntimeEnvironment.getApplication();
            }
            if (returned == boolean.class) {
                return false;
            }
            if (returned == int.class || returned == long.class) {
                return returned == int.class ? (Object) 0 : (Object) 0L;
            }
            if (returned == String.class) {
                return "";
            }
            if (returned == DeviceIdentity.class) {
                return new DeviceIdentity("", "", "");
            }
            if (returned == PrivacyUrlProvider.class) {
                return new PrivacyUrlProvider("", "", "", "", "");
            }
            if (returned.isInterface()) {
                return answering(returned);
            }
            return null;
        });
    }
}
