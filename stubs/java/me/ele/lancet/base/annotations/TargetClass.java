/*
 * Stand-in for the lancet annotation @TargetClass (not served by any registry): names the class
 * a hook method applies to (value) and which classes of its hierarchy (scope).
 * Nothing weaves the hooks here, so the marked method stays a plain method.
 */
package me.ele.lancet.base.annotations;

import me.ele.lancet.base.Scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface TargetClass {
    String value() default "";
    Scope scope() default Scope.SELF;
}
