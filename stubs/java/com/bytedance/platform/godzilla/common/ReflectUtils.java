/*
 * Small working replacement for the system-optimizer library's reflection helper
 * (com.bytedance.platform.godzilla.common.ReflectUtils, not served by any registry): looks up a declared field or
 * method on a class or its superclasses, made accessible; null when there is none.
 */
package com.bytedance.platform.godzilla.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Field getField(Class<?> type, String name) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException ignored) {
            }
        }
        return null;
    }

    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | RuntimeException ignored) {
            }
        }
        return null;
    }
}
