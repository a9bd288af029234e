/*
 * Small working replacement for the monitor library's Unsafe helper (com.bytedance.monitor.util.reflect.UnsafeUtils,
 * not served by any registry): reads a field's offset and writes an object at that offset through
 * sun.misc.Unsafe, found by reflection.
 */
package com.bytedance.monitor.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class UnsafeUtils {
    private UnsafeUtils() {
    }

    private static Object unsafe() throws ReflectiveOperationException {
        Class<?> type = Class.forName("sun.misc.Unsafe");
        Field field = type.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return field.get(null);
    }

    public static long getFieldOffset(Field field) throws ReflectiveOperationException {
        Object unsafe = unsafe();
        Method method = unsafe.getClass().getMethod("objectFieldOffset", Field.class);
        return (Long) method.invoke(unsafe, field);
    }

    public static void putObject(Object target, long offset, Object value) throws ReflectiveOperationException {
        Object unsafe = unsafe();
        Method method = unsafe.getClass().getMethod("putObject", Object.class, long.class, Object.class);
        method.invoke(unsafe, target, offset, value);
    }
}
