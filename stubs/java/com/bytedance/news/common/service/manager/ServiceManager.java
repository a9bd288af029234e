// Small working replacement for the service-registry SDK (com.bytedance.news.common.service.manager.ServiceManager):
// the program registers one implementation for an interface where it starts, and callers get it back by
// the interface. An interface with nothing registered gives null.
package com.bytedance.news.common.service.manager;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> serviceClass, T implementation) {
        SERVICES.put(serviceClass, implementation);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return (T) SERVICES.get(serviceClass);
    }
}
