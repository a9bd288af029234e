/*
 * Stores parsers and builders per input class in two maps. Both maps use erased function types,
 * and each getter casts back to the types the caller asks for.
 */
package com.bytedance.ies.bullet.service.schema.param.core

class ParamTypeImpl<T>(override val type: Class<T>) : ParamType<T> {
    override fun toString(): String {
        return "ParamType: ${type.canonicalName}"
    }

    private val parsers: MutableMap<Class<*>, Function2<*, String, *>> = mutableMapOf()
    @Suppress("unchecked_cast")
    override fun <R> getParser(inputType: Class<R>): ((R, String) -> T?)? {
        // A failed cast yields no parser
        return try {
            // A missing entry gives null; the cast is unchecked, so a mismatched function type
            // shows up only when it is invoked.
            parsers[inputType] as ((R, String) -> T?)?
        } catch (e: Throwable) {
            null
        }
    }

    override fun <R> setParser(inputType: Class<R>, parser: (R, String) -> T?) {
        // Registering again for the same input class replaces the earlier parser.
        parsers[inputType] = parser
    }

    private val builders: MutableMap<Class<*>, Function3<*, String, *, *>> = mutableMapOf()
    @Suppress("unchecked_cast")
    override fun <R> getBuilder(inputType: Class<R>): ((R, String, T) -> R)? {
        return try {
            builders[inputType] as ((R, String, T) -> R)?
        } catch (e: Throwable) {
            null
        }
    }

    override fun <R> setBuilder(inputType: Class<R>, builder: (R, String, T) -> R) {
        // Registering again for the same input class replaces the earlier builder.
        builders[inputType] = builder
    }
}
