/*
 * Stand-in for the service-registry SDK's lookup under the obfuscated name its callers use
 * (com.bytedance.news.common.service.manager.d): hands on to ServiceManager.getService.
 */
package com.bytedance.news.common.service.manager;

public final class d {
    private d() {
    }

    public static <T> T a(Class<T> serviceClass) {
        return ServiceManager.getService(serviceClass);
    }
}
