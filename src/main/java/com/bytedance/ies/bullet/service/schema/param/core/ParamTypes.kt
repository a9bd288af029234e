/*
 * Holds one shared ParamType per supported value kind. On first access, it runs the URI, general
 * and Bundle registrars, which attach parsers and builders to these types. Params such as IntParam
 * and BooleanParam reference these instances, so every param of a kind shares the same
 * conversions.
 */
package com.bytedance.ies.bullet.service.schema.param.core

import com.bytedance.ies.bullet.service.schema.param.helper.BundleParamRegistrar
import com.bytedance.ies.bullet.service.schema.param.helper.registerConverters
import com.bytedance.ies.bullet.service.schema.param.helper.UriParamRegistrar

object ParamTypes {
    /**
     * The let discards its receiver and yields the primitive boolean class; the other numeric
     * types follow the same pattern.
     */
    val booleanType: ParamType<Boolean> = ParamTypeImpl(Boolean::class.java.let { java.lang.Boolean.TYPE })

    val intType: ParamType<Int> = ParamTypeImpl(Int::class.java.let { java.lang.Integer.TYPE })

    val longType: ParamType<Long> = ParamTypeImpl(Long::class.java.let { java.lang.Long.TYPE })

    val floatType: ParamType<Float> = ParamTypeImpl(Float::class.java.let { java.lang.Float.TYPE })

    val doubleType: ParamType<Double> = ParamTypeImpl(Double::class.java.let { java.lang.Double.TYPE })

    val stringType: ParamType<String> = ParamTypeImpl(String::class.java)

    @Suppress("unchecked_cast")
    val stringListType: ParamType<List<String>> = ParamTypeImpl(List::class.java as Class<List<String>>)

    /**
     * Kotlin initializes the type fields above before this block, so registrars that read them see
     * set values.
     */
    init {
        UriParamRegistrar.registerUriConverters()
        registerConverters()
        BundleParamRegistrar.registerBundleAdapters()
    }
}
