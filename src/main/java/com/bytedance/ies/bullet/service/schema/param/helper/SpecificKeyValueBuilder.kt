/*
 * Writes the built string under the fixed key given at construction and ignores the caller's key.
 * A null result leaves the map unchanged.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

class SpecificKeyValueBuilder<T>(
    private val valueBuilder: (T) -> String?,
    private val specificKey: String
) : (Map<*, *>, String, T) -> MutableMap<String, Any?> {

    override operator fun invoke(params: Map<*, *>, key: String, value: T): MutableMap<String, Any?> {
        val map = params as MutableMap<String, Any?>
        valueBuilder(value)?.let {
            map[specificKey] = it
        }
        return map
    }
}
