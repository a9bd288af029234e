/*
 * Writes the built string under the given key in the passed map itself, and skips the write when
 * the builder yields null.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

class MapValueBuilder<T>(private val valueBuilder: (T) -> String?) :
    (Map<*, *>, String, T) -> MutableMap<String, Any?> {

    override operator fun invoke(params: Map<*, *>, key: String, value: T): MutableMap<String, Any?> {
        val map = params as MutableMap<String, Any?>
        valueBuilder(value)?.let {
            map[key] = it
        }
        return map
    }
}
