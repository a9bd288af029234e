/*
 * Method marker that may appear more than once on one method, because Java wraps repeated uses
 * into a TargetContainer. It is kept in class files, not at runtime.
 */
package com.bytedance.knot.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(TargetContainer.class)
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TargetScope {
}
