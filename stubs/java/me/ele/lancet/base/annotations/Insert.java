/*
 * Stand-in for the lancet annotation @Insert (not served by any registry): marks a hook
 * method whose body is put into the target method named by value, creating that method when
 * mayCreateSuper is set.
 * Nothing weaves the hooks here, so the marked method stays a plain method.
 */
package me.ele.lancet.base.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Insert {
    String value() default "";
    boolean mayCreateSuper() default false;
}
