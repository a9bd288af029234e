/*
 * A registry for one value type, keyed by input class. It holds functions that parse a value out
 * of an input by key, and builders that return an input carrying a value.
 */
package com.bytedance.ies.bullet.service.schema.param.core

interface ParamType<T> {
    val type: Class<T>
    fun <R> getParser(inputType: Class<R>): ((R, String) -> T?)?
    fun <R> setParser(inputType: Class<R>, parser: (R, String) -> T?)
    fun <R> setBuilder(inputType: Class<R>, builder: (R, String, T) -> R)
    fun <R> getBuilder(inputType: Class<R>): ((R, String, T) -> R)?
}
