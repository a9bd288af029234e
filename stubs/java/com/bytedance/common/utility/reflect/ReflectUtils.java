/*
 * Small working replacement for the utility library's reflection helper
 * (com.bytedance.common.utility.reflect.ReflectUtils, not served by any registry): hands the method lookup on to
 * the system-optimizer stand-in's helper (declared method on the class or its superclasses, made accessible;
 * null when there is none). A null for the parameter types (from Kotlin, one null element) asks for the method
 * without parameters, as the app's callers mean it.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        boolean noParameters = parameterTypes == null || (parameterTypes.length == 1 && parameterTypes[0] == null);
        return com.bytedance.platform.godzilla.common.ReflectUtils.getMethod(type, name,
                noParameters ? new Class<?>[0] : parameterTypes);
    }
}
