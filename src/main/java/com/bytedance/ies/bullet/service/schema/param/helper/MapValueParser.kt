package com.bytedance.ies.bullet.service.schema.param.helper

/**
 * Looks up the entry under the given key and parses it only when it is a String.
 */
class MapValueParser(private val valueParser: (String) -> Any?) :
    (Map<String, Any?>, String) -> Any? {
    override operator fun invoke(params: Map<String, Any?>, key: String): Any? {
        return (params[key] as? String)?.let {
            valueParser(it)
        }
    }
}
