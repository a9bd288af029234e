/*
 * Resolves a drawable resource id from its name in two stages. It first reflects on the nested
 * drawable class of packageName + ".R" and reads the named field. If that gives no positive id, it
 * calls a static-style getDrawableId(String) on a helper class that is found by name at runtime.
 * Both stages cache their results in static HashMaps, which have no locking. The helper's Class
 * and Method are looked up at most once per process. Every failure ends in -1.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 通过反射获取图片资源ID
 */
public class ImageHelper {

    private static HashMap<String, Integer> drawableMap = new HashMap<>();
    private static HashMap<String, Integer> cacheDrawable = new HashMap<>();
    private static HashMap<String, Class> cacheClass = new HashMap<>();

    /**
     * 获取图片Id
     */
    public static int getDrawableId(String packageName, String drawableName) {
        // Only a positive id from the R lookup is returned here; 0 or -1 falls through to the
        // helper path.
        int id = getDrawableByReflection(packageName, drawableName);
        if (id > 0) {
            return id;
        }

        // Helper answers are keyed by drawableName alone, so the package has no effect on this
        // cache.
        if (drawableMap.containsKey(drawableName)) {
            return drawableMap.get(drawableName);
        }
        // isFind is set before the lookup, so a failed Class.forName or getMethod is never
        // retried; clazz or method then stay null and every later call returns -1 at the check
        // below.
        if(!isFind) {
            try {
                isFind = true;
                clazz = Class.forName("com.bytedance.flutter.defaultimage.ImageHelper");
                method = clazz.getMethod("getDrawableId", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (clazz == null || method == null) {
            return -1;
        }
        try {
            int result = (int) method.invoke(clazz, drawableName);
            // Only positive answers are cached, so a name the helper cannot resolve is asked again
            // on every call.
            if (result > 0) {
                drawableMap.put(drawableName, result);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 使用反射，尝试去获取图片的标识
     */
    private static int getDrawableByReflection(String packageName, String field) {
        // Keyed by field name only, so once one package resolves a name, later calls with that
        // name get the same id whatever packageName is.
        if (cacheDrawable.containsKey(field)) {
            return cacheDrawable.get(field);
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(field)) {
            return -1;
        }
        Class clazz = null;
        // For example, packageName com.example.app gives com.example.app.R, whose declared nested
        // classes are scanned for one with simple name drawable.
        String rClassName = packageName + ".R";
        if (cacheClass.containsKey(cacheClass)) {
            clazz = cacheClass.get(rClassName);
        } else {
            try {
                Class[] classes = Class.forName(rClassName).getDeclaredClasses();
                for (Class temp : classes) {
                    if (temp != null && "drawable".equals(temp.getSimpleName())) {
                        clazz = temp;
                        cacheClass.put(packageName, clazz);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (clazz != null) {
            try {
                // A missing field, or one getInt cannot read, throws and is caught, so the method
                // returns -1.
                Field result = clazz.getField(field);
                int resid = result.getInt(clazz);
                cacheDrawable.put(field, resid);
                return resid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    private static Class clazz;
    private static Method method;
    private static boolean isFind = false;
}
