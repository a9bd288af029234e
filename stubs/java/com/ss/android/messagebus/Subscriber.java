/*
 * Stand-in for the message bus's @Subscriber (not served by any registry): marks a method of a
 * registered object that takes one parameter; MessageBus calls it with each posted event that is
 * an instance of that parameter's type.
 */
package com.ss.android.messagebus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
