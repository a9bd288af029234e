// Replacement for the JS bridge SDK's @BridgeParam (outside code, no registry serves it): names the
// call param a bridge method's argument is read from.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    /** The param name, when given without a key. */
    String value() default "";

    /** The param name. */
    String a() default "";

    /** The default of a long param. */
    long c() default 0L;

    /** Whether the call must give the param. */
    boolean h() default false;
}
