// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): marks a service method whose
// body is built from its @FieldMap (form) or @PartMap/@Part (multipart) arguments.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {
}
