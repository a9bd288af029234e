/*
 * Stand-in for the settings framework's @LocalClientResultGetter (not served by any registry): marks
 * the getter of a local experiment that draws and returns the group. Its $$Impl class does the work; nothing reads the mark here.
 */
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LocalClientResultGetter {
}
