package ms.bd.device;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveLoader {
    public final Class<?> targetClass;
    public final Object targetInstance;
    public final Method targetMethod;

    public ReflectiveLoader(Context context) {
        Class<?> fooClass = null;
        Object foo = null;
        Method editMethod = null;

        try {
            fooClass = Class.forName((String)NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
            foo = fooClass.newInstance();
        } catch (Exception ignored) {
        }
        this.targetClass = fooClass;
        this.targetInstance = foo;

        try {
            editMethod = this.targetClass.getMethod((String)NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]), Context.class);
        } catch (Exception ignored) {
        }

        this.targetMethod = editMethod;
    }
}
