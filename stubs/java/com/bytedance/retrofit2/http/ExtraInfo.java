// Part of the retrofit2 stand-in (com.bytedance.retrofit2): @ExtraInfo, a parameter carrying per-request options for the network library (such as timeouts); the stand-in's client does not read it.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraInfo {
}
