/*
 * A keyed, typed value that can come from three places: a direct set, a sink it pulls from lazily,
 * or an input parsed by its ParamType's parser. When building, the ParamType's builder writes the
 * stored value into an output.
 */
package com.bytedance.ies.bullet.service.schema.param.core

open class BaseParam<T>(
    open val key: String,
    val type: ParamType<T>,
    private val defaultValue: T? = null
): Param<T> {
    override fun isSet(): Boolean {
        // Reading value first lets a pending sink pull run; a value found there goes through
        // putParam and the setter, which marks it set.
        value
        return valueSet
    }

    private var rawValue: T? = null
    @Suppress("unchecked_cast")
    override var value: T
        get() {
            // Pull the value from the sink once, unless it was set directly
            if (!fetched && !valueSet) {
                // fetched becomes true even if the sink supplies nothing, so the sink is consulted
                // at most once.
                sink?.let {
                    it.applyTo(this)
                    fetched = true
                }
            }
            // Falls back to the default only while nothing non-null is stored.
            return (rawValue ?: defaultValue) as T
        }
        set(v) {
            rawValue = v
            valueSet = true
        }

    private var sink: ParamsSink? = null
    private var fetched = false
    private var valueSet= false

    override fun toString(): String {
        return "Param($type){key: $key, value: $value}"
    }

    override fun setParamsSink(sink: ParamsSink) {
        this.sink = sink
    }

    override fun <R> getParam(inputType: Class<R>, input: R): R {
        var ret = input
        type.getBuilder(inputType)?.let { builder ->
            rawValue?.let {
                ret = builder.invoke(input, key, it)
            }
        }
        return ret
    }

    override fun <R> putParam(inputType: Class<R>, input: R) {
        type.getParser(inputType)?.let { parser ->
            parser.invoke(input, key)?.let { value = it }
        }
    }
}
