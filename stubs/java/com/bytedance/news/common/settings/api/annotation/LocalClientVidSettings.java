/*
 * Stand-in for the settings framework's @LocalClientVidSettings (not served by any registry): marks
 * a local experiment group's getter (its vid). Its $$Impl class does the work; nothing reads the mark here.
 */
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LocalClientVidSettings {
}
