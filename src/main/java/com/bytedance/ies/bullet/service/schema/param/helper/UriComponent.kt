package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ParamType
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypeImpl
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypes

/**
 * Param types for the parts of a uri other than its query: the uri itself, its authority, path and
 * path segments. Their converters are registered with the other types in ParamTypes.
 */
object UriComponent {
    /**
     * These types have no converters until ParamTypes is initialised; the init block below forces
     * that on the first use of this object.
     */
    val uriType: ParamType<Uri> = ParamTypeImpl(Uri::class.java)
    val authorityType: ParamType<String> = ParamTypeImpl(String::class.java)
    val pathType: ParamType<String> = ParamTypeImpl(String::class.java)
    /**
     * List::class.java cannot carry an element type, so the cast is unchecked and the String
     * elements are never checked at runtime.
     */
    @Suppress("unchecked_cast")
    val pathSegmentsType: ParamType<List<String>> = ParamTypeImpl(List::class.java as Class<List<String>>)
    val firstPathSegmentType: ParamType<String> = ParamTypeImpl(String::class.java)
    val lastPathSegmentType: ParamType<String> = ParamTypeImpl(String::class.java)

    init {
        // Touching ParamTypes runs the registrars, which fill the types declared above.
        ParamTypes.booleanType
    }

    /**
     * Returns the same instance as authorityType; path() likewise returns pathType.
     */
    fun authority(): ParamType<String> = authorityType

    fun path(): ParamType<String> = pathType
}
