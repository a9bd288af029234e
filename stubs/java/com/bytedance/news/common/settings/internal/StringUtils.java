/*
 * Stand-in for the settings framework's instance creator under the name a Java $$Impl class
 * uses (not served by any registry): a factory for the default-value and migration classes it
 * names (null for others).
 */
package com.bytedance.news.common.settings.internal;

public interface StringUtils {
    <T> T create(Class<T> clazz);
}
