/*
 * Stand-in for the settings framework's instance creator (not served by any registry): a $$Impl
 * class's factory for the default-value and converter classes it names (null for others).
 */
package com.bytedance.news.common.settings.internal;

public interface e {
    <T> T create(Class<T> clazz);
}
