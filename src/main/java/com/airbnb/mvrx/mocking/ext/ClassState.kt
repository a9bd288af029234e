/*
 * Pairs a class name with an optional map of string property values.
 */
package com.airbnb.mvrx.mocking.ext

 data class ClassState(
    val className: String,
    val propertyMap: HashMap<String, String>?
)
