/*
 * Classifies classes and values for the acceptance test in InstanceCodeGenerator.
 */
package com.dalralor.entrance.home.util

import kotlin.reflect.KClass

object KotlinClassChecks {
    @JvmStatic
    fun isKotlinClass(c: KClass<*>): Boolean {
        for (annotation in c.java.declaredAnnotations) {
            // The Kotlin compiler puts kotlin.Metadata on the classes it produces.
            if (annotation.annotationClass.qualifiedName == "kotlin.Metadata") {
                return true
            }
        }
        return false
    }
    @JvmStatic
    fun isPrimitiveInstance(o: Any): Boolean {
        // A boxed Int has a primitive counterpart; Strings are grouped with these values.
        return (o::class.javaPrimitiveType != null) || (o is String)
    }
}
