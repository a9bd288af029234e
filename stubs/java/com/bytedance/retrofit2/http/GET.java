// Part of the retrofit2 stand-in (com.bytedance.retrofit2, the network SDK's Retrofit fork, handing HTTP to okhttp3):
// marks a service method as an HTTP GET to the relative path given, or to the @Url argument.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value() default "";
}
