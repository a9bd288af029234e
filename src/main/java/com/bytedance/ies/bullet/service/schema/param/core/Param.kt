/*
 * Contract for one keyed value that can be read from an input, written into an output, or pulled
 * lazily from a sink.
 */
package com.bytedance.ies.bullet.service.schema.param.core

interface Param<T> {
    var value: T
    fun setParamsSink(sink: ParamsSink)

    fun <R> putParam(inputType: Class<R>, input: R)
    fun <R> getParam(inputType: Class<R>, input: R): R

    fun isSet(): Boolean
}
