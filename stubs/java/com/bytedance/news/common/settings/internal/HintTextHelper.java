/*
 * Stand-in for the settings framework's instance cache under the name a Java $$Impl class uses
 * (not served by any registry): the same cache as internal.d, fed by a StringUtils creator.
 */
package com.bytedance.news.common.settings.internal;

public class HintTextHelper {
    public static <T> T getInstance(Class<T> clazz, StringUtils creator) {
        return d.a(clazz, creator::create);
    }
}
