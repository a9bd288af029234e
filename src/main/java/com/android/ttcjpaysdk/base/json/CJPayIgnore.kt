package com.android.ttcjpaysdk.base.json

/**
 * A field marked with it is left out when a bean is written to or read from JSON.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class CJPayIgnore
