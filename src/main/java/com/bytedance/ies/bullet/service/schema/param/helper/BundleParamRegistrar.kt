/*
 * Registers Bundle read and write adapters on the shared ParamTypes objects for boolean, int,
 * long, float, double and string, so those types can be parsed from and written into an Android
 * Bundle. Each reader is wrapped in NullSafeBundleReader, which returns null for an absent key
 * before the lambda runs. Each writer is wrapped in BundleWriterWrapper, which returns the same
 * Bundle after the put. The unchecked casts are needed because the wrappers are typed with Any?
 * rather than with each concrete type. The call changes global ParamTypes state, so it affects
 * every later Bundle conversion.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.param.core.ParamType
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypes

object BundleParamRegistrar {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun registerBundleAdapters() {
        ParamTypes.booleanType.apply {
            // A stored Boolean makes getString return null, so getBoolean supplies the value. A
            // stored string "true" reads as false.
            setParser(Bundle::class.java, NullSafeBundleReader { bundle, key ->
                if (bundle.containsKey(key)) {
                    // A string value counts as true only when it is "1"
                    (bundle.getString(key))?.let {
                        it == "1"
                    } ?: bundle.getBoolean(key)
                } else {
                    null
                }
            } as Function2<Bundle, String, Boolean>)
            // The value is cast to Boolean. A non-Boolean value throws ClassCastException.
            setBuilder(Bundle::class.java, BundleWriterWrapper { bundle, key, value ->
                bundle.putBoolean(key, value as Boolean)
            } as Function3<Bundle, String, Boolean, Bundle>)
        }

        ParamTypes.intType.apply {
            setParser(Bundle::class.java, NullSafeBundleReader { bundle, key ->
                if (bundle.containsKey(key)) {
                    // There is no string fallback here. If the key holds a String such as "5",
                    // getInt returns its default of 0.
                    bundle.getInt(key)
                } else {
                    null
                }
            } as Function2<Bundle, String, Int>)
            // Any Number is accepted and narrowed. For example, 4294967297L.toInt() keeps only the
            // low 32 bits and gives 1.
            setBuilder(Bundle::class.java, BundleWriterWrapper { bundle, key, value ->
                bundle.putInt(key, (value as Number).toInt())
            } as Function3<Bundle, String, Int, Bundle>)
        }

        ParamTypes.longType.apply {
            setParser(Bundle::class.java, NullSafeBundleReader { bundle, key ->
                if (bundle.containsKey(key)) {
                    // The string form is tried first: "42" gives 42L. "abc" fails toLongOrNull,
                    // and getLong then returns 0 because the value is not a long. A stored Long
                    // gives a null string and is read by getLong.
                    bundle.getString(key)?.toLongOrNull() ?: bundle.getLong(key)
                } else {
                    null
                }
            } as Function2<Bundle, String, Long>)
            setBuilder(Bundle::class.java, BundleWriterWrapper { bundle, key, value ->
                bundle.putLong(key, (value as Number).toLong())
            } as Function3<Bundle, String, Long, Bundle>)
        }

        ParamTypes.floatType.apply {
            setParser(Bundle::class.java, NullSafeBundleReader { bundle, key ->
                if (bundle.containsKey(key)) {
                    // As with int, a value of another type reads as the default 0f.
                    bundle.getFloat(key)
                } else {
                    null
                }
            } as Function2<Bundle, String, Float>)
            setBuilder(Bundle::class.java, BundleWriterWrapper { bundle, key, value ->
                bundle.putFloat(key, (value as Number).toFloat())
            } as Function3<Bundle, String, Float, Bundle>)
        }

        ParamTypes.doubleType.apply {
            setParser(Bundle::class.java, NullSafeBundleReader { bundle, key ->
                if (bundle.containsKey(key)) {
                    bundle.getDouble(key)
                } else {
                    null
                }
            } as Function2<Bundle, String, Double>)
            setBuilder(Bundle::class.java, BundleWriterWrapper { bundle, key, value ->
                bundle.putDouble(key, (value as Number).toDouble())
            } as Function3<Bundle, String, Double, Bundle>)
        }

        ParamTypes.stringType.apply {
            setParser(Bundle::class.java, NullSafeBundleReader { bundle, key ->
                if (bundle.containsKey(key)) {
                    // getString returns null when the stored value is not a String, so the parser
                    // yields null as well.
                    bundle.getString(key)
                } else {
                    null
                }
            } as Function2<Bundle, String, String>)
            // The cast throws ClassCastException for a non-String value.
            setBuilder(Bundle::class.java, BundleWriterWrapper { bundle, key, value ->
                bundle.putString(key, value as String)
            } as Function3<Bundle, String, String, Bundle>)
        }
    }
}
