/*
 * Parses the String stored under the fixed constructor key and ignores the caller's key. A missing
 * or non-String entry gives null.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

class SpecificKeyValueParser<T>(private val specificKey: String, private val valueParser: (String) -> T?) :
    (Map<*, *>, String) -> T? {

    override operator fun invoke(params: Map<*, *>, key: String): T? {
        return (params[specificKey] as? String)?.let {
            valueParser(it)
        }
    }
}
