/*
 * Stand-in for the settings framework's instance cache (not served by any registry): one
 * instance of each default-value or converter class, made by the $$Impl class's creator, or by
 * the class's no-argument constructor where the creator makes none.
 */
package com.bytedance.news.common.settings.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> clazz, e creator) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            instance = creator.create(clazz);
            if (instance == null) {
                instance = newInstance(clazz);
            }
            INSTANCES.put(clazz, instance);
        }
        return (T) instance;
    }

    static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
