/*
 * Renders any value as text, using reflection so that primitive and object arrays alike print
 * their elements.
 */
package com.bytedance.privacy.toolkit.utils;

import java.lang.reflect.Array;

public class ArrayUtils {

    /**
     * An int array 1, 2, 3 gives "[1,2,3]", without spaces; null or a non-array goes to
     * String.valueOf.
     */
    public static <E> String arrayToString(E e) {
        String ret = "";
        if (e != null && e.getClass().isArray()) {
            int length = Array.getLength(e);
            StringBuilder stringBuilder = new StringBuilder("[");
            for (int i = 0; i < length; i++) {
                stringBuilder.append(Array.get(e, i));
                if (i != length - 1) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("]");
            ret = stringBuilder.toString();
        } else {
            ret = String.valueOf(e);
        }
        return ret;
    }
}
