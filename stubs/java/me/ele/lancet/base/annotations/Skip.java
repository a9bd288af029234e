/*
 * Stand-in for the lancet annotation @Skip (not served by any registry): marks a hook method
 * that the weaver leaves out.
 * Nothing weaves the hooks here, so the marked method stays a plain method.
 */
package me.ele.lancet.base.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Skip {
}
