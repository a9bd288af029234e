/*
 * Installs Uri parsers and Uri.Builder builders on the shared ParamTypes and UriComponent type
 * objects. The scalar and list types go through UriParamParser and UriParamBuilder, so their
 * values are stored as query parameters named by the key. The UriComponent types use bare lambdas
 * that ignore the key and work on the authority or path instead. Those Uri conversions only exist
 * after registerUriConverters has run.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypes

object UriParamRegistrar {
    /**
     * 注册 URI 参数类型转换器
     * 为 Uri 和 Uri.Builder 类型的参数注册解析和构建方法
     */
    @JvmStatic
    fun registerUriConverters() {
        // 注册 Boolean 类型转换器
        ParamTypes.booleanType.apply {
            // Only the exact text "1" reads as true, so "true" or "0" both give false.
            setParser(Uri::class.java, UriParamParser { it == "1" })
            // The cast throws when the value is null or not a Boolean; it does not skip the
            // parameter.
            setBuilder(Uri.Builder::class.java, UriParamBuilder { if (it as Boolean) "1" else "0" })
        }


        // 注册 Int 类型转换器
         ParamTypes.intType.apply {
             // Text that is not an integer, such as "12a", parses to null.
             setParser(Uri::class.java, UriParamParser { it.toIntOrNull() })
             // Any Number is accepted and truncated, so 3.7 is written as "3".
             setBuilder(Uri.Builder::class.java, UriParamBuilder { (it as Number).toInt().toString() })
         }


         // 注册 Long 类型转换器
         ParamTypes.longType.apply {
             setParser(Uri::class.java, UriParamParser { it.toLongOrNull() })
             setBuilder(Uri.Builder::class.java, UriParamBuilder { (it as Number).toLong().toString() })
         }


        // 注册 Float 类型转换器
        ParamTypes.floatType.apply {
            setParser(Uri::class.java, UriParamParser { it.toFloatOrNull() })
            setBuilder(Uri.Builder::class.java, UriParamBuilder { (it as Number).toFloat().toString() })
        }


        // 注册 Double 类型转换器
        ParamTypes.doubleType.apply {
            setParser(Uri::class.java, UriParamParser { it.toDoubleOrNull() })
            setBuilder(Uri.Builder::class.java, UriParamBuilder { (it as Number).toDouble().toString() })
        }


        // 注册 String 类型转换器
        ParamTypes.stringType.apply {
            setParser(Uri::class.java, UriParamParser { it })
            // A null string skips the parameter rather than writing an empty value.
            setBuilder(Uri.Builder::class.java, UriParamBuilder { it as String? })
        }


        // 注册字符串列表类型转换器
        ParamTypes.stringListType.apply {
            // "a,b" gives [a, b]; an empty value gives a list holding one empty string.
            setParser(Uri::class.java, UriParamParser { it.split(",") })
            setBuilder(Uri.Builder::class.java, UriParamBuilder { (it as List<String>).joinToString(",") })
        }


        // 注册 URI 类型转换器
        UriComponent.uriType.apply {
            setParser(Uri::class.java, UriParamParser { Uri.parse(it) })
            setBuilder(Uri.Builder::class.java, UriParamBuilder { it.toString() })
        }


        // 注册 URI 组件类型转换器
        UriComponent.authorityType.apply {
            // These component converters read and set URI parts directly, so the key argument is
            // unused.
            setParser(Uri::class.java, { uri, _ -> uri.authority })
            setBuilder(Uri.Builder::class.java, { builder, _, value -> builder.authority(value) })
        }


        UriComponent.pathType.apply {
            setParser(Uri::class.java, { uri, _ -> uri.path })
            setBuilder(Uri.Builder::class.java, { builder, _, value -> builder.path(value) })
        }


        UriComponent.pathSegmentsType.apply {
            setParser(Uri::class.java, { uri, _ -> uri.pathSegments })
            setBuilder(Uri.Builder::class.java, { builder, _, value -> 
                builder.apply {
                    // Each element is appended after the existing path rather than replacing it.
                    value.forEach { appendPath(it) }
                }
            })
        }


        UriComponent.firstPathSegmentType.apply {
            // Yields null when the path has no segments.
            setParser(Uri::class.java, { uri, _ -> uri.pathSegments?.firstOrNull() })
            setBuilder(Uri.Builder::class.java, { builder, _, value ->
                val currentUri = builder.build()
                // 取原路径去掉开头的 "/"，在设置新路径后再追加回去
                val currentFirstSegment = currentUri?.encodedPath?.takeIf { it.startsWith("/") }?.substring(1)
                // With path "/a/b" and value "x", the path becomes "x" and then has "a/b"
                // appended, giving "x/a/b".
                builder.path(value).apply {
                    currentFirstSegment?.takeIf { it.isNotEmpty() }?.let { appendEncodedPath(it) }
                }
            })
        }


        UriComponent.lastPathSegmentType.apply {
            setParser(Uri::class.java, { uri, _ -> uri.pathSegments?.lastOrNull() })
            // The value is appended as a new last segment; the existing last segment stays.
            setBuilder(Uri.Builder::class.java, { builder, _, value ->
                builder.appendPath(value)
            })
        }


    }
}
