/*
 * Marks a type with a required path string; the compiler records it in class files, but it is not
 * readable by reflection at runtime.
 */
package com.renrazo.annotation.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface RouteFragment {
    String path();
}
