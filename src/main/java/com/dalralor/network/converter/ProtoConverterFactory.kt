/*
 * Converter factory that claims only nano-protobuf message classes and hands their bodies to the
 * proto request and response converters. It returns null for every other type so that later
 * factories in the chain can handle them.
 */
package com.dalralor.network.converter

import com.bytedance.retrofit2.Converter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import com.google.protobuf.nano.MessageNano
import java.lang.reflect.Type

class ProtoConverterFactory private constructor() : Converter.Factory() {


    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<TypedInput, *>? {
        // Only plain Class types qualify; a parameterized type such as List<SomeMessage> falls
        // through to null.
        if (type is Class<*>) {
            if (MessageNano::class.java.isAssignableFrom(type)) {
                // Response classes annotated with IgnoreProto are left to other converters, while
                // requests have no such exemption.
                if (type.isAnnotationPresent(IgnoreProto::class.java)) {
                    return null
                }
                return ProtoResponseConverter(type as Class<MessageNano>)
            }
        }

        return null
    }


    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, TypedOutput>? {
        if (type is Class<*>) {
            if (MessageNano::class.java.isAssignableFrom(type)) {
                return ProtoRequestConverter<MessageNano>()
            }
        }
        return null
    }

    companion object {
        fun create(): ProtoConverterFactory = ProtoConverterFactory()
    }
}
