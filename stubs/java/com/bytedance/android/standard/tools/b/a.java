// Stand-in for the standard tools' reflection helper (com.bytedance.android.standard.tools.b.a, as its callers
// name it): a(type, name, parameterTypes) finds a public or declared method up the class chain, made
// accessible; null when there is none.
package com.bytedance.android.standard.tools.b;

import java.lang.reflect.Method;

public final class a {
    private a() {
    }

    public static Method a(Class<?> type, String name, Class<?>[] parameterTypes) {
        Class<?>[] parameters = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name, parameters);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
