package com.bytedance.ies.bullet.service.schema.param.core

/**
 * Collects inputs and later feeds them into a param when that param first reads its value.
 */
interface ParamsSink {
    fun <T>applyTo(param: Param<T>)

    fun <T> putValue(inputType: Class<T>, input: T)
}
