package ms.bd.device;

import android.content.Context;
import android.location.LocationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public abstract class LocationProxyProbe {

    // Looks for the LocationManager field whose first interface matches the given name and reports whether it is a dynamic proxy
    public static ReportPayload findLocationProxy(final Context context, final String interfaceName) {
        LocationManager manager;
        try {
            manager = (LocationManager) context.getSystemService((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
            if (manager == null) {
                return new ReportPayload(-10, "", "", null);
            }
        } catch (Throwable caught) {
            return new ReportPayload(-11, "", "", null);
        }

        Class<?> cls = manager.getClass();
        Field[] fields = cls.getDeclaredFields();
        if (fields == null) {
            return new ReportPayload(-20, "", "", null);
        }

        Field target = null;
        Object value = null;
        for (Field item : fields) {
            item.setAccessible(true);
            Object fieldValue;
            try {
                fieldValue = item.get(manager);
            } catch (IllegalAccessException e) {
                return new ReportPayload(-21, "", "", null);
            }
            if (fieldValue != null && !(fieldValue instanceof String)) {
                Class<?> fieldClass = fieldValue.getClass();
                Class<?>[] interfaces = fieldClass.getInterfaces();
                if (interfaces != null && interfaces.length != 0 && interfaceName.equals(interfaces[0].getName())) {
                    target = item;
                    value = fieldValue;
                    break;
                }
            }
        }

        if (value == null) {
            return new ReportPayload(-22, "", "", null);
        }
        String propName = target.getName();
        Class<?> objClass = value.getClass();
        String objName = objClass.getName();
        return new ReportPayload(value instanceof Proxy ? 1 : 0, propName, objName, null);
    }
}
