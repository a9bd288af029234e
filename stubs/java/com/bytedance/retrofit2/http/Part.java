// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): a multipart part argument
// (an okhttp3 MultipartBody.Part).
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Part {
    String value() default "";
}
