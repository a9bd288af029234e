/*
 * Parses the value at the key only when it is a String; a missing or non-String entry gives null.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

class MapValueParser<T>(private val valueParser: (String) -> T?) :
    (Map<*, *>, String) -> T? {
    override operator fun invoke(params: Map<*, *>, key: String): T? {
        return (params[key] as? String)?.let {
            valueParser(it)
        }
    }
}
