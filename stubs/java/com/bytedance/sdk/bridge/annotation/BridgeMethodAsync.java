// Replacement for the JS bridge SDK's @BridgeMethodAsync (outside code, no registry serves it): marks a bridge
// module's method that pages call by name; the bridge engine finds it at registration.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethodAsync {
    /** The bridge name, when given without a key. */
    String value() default "";

    /** The bridge name. */
    String a() default "";

    /** The privilege a page needs: "public", "protected" or "private". */
    String b() default "public";
}
