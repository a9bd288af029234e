/*
 * Converts a raw bridge result into the typed bridge's declared output type through an optional
 * converter.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.kit.bridge.TypedBridge

class OutputParamMapper(
    private val outputParamConverter: ((Any, Class<*>) -> Any?)?,
    private val idlGenericBridgeMethod: TypedBridge<*, *>
) : (Any) -> Any {
    /**
     * When the bridge declares no output type, Any is used instead. An empty map is returned when
     * the converter is absent or returns null, so the result is never null.
     */
    override fun invoke(it: Any): Any =
        if (this.outputParamConverter != null) {
            this.outputParamConverter.invoke(
                it,
                idlGenericBridgeMethod.outputType ?: Any::class.java
            ) ?: emptyMap<String, Any?>()
        } else {
            emptyMap<String, Any?>()
        }
}
