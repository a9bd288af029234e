/*
 * Stand-in for the settings framework's @Settings (not served by any registry): marks a settings
 * interface, with the storage key of its values (a) and the id of the settings instance that
 * serves it (b, "" for the app's own); callers obtain the interface from that instance.
 */
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Settings {
    String a();

    String b() default "";
}
