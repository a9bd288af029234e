/*
 * Holds several ExcludeScope marks on one method. Java builds it when ExcludeScope repeats, and
 * like them it is kept in class files only.
 */
package com.bytedance.knot.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ExcludeContainer {
    ExcludeScope[] value();
}
