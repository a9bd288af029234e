package com.bytedance.ies.bullet.service.schema.param.helper

/**
 * Reads the fixed specific key, ignoring the key passed in, and parses it only when it is a
 * String.
 */
class SpecificKeyValueParser(private val specificKey: String, private val valueParser: (String) -> Any?) :
    (Map<String, Any?>, String) -> Any? {

    override operator fun invoke(params: Map<String, Any?>, key: String): Any? {
        return (params[specificKey] as? String)?.let {
            valueParser(it)
        }
    }
}
