/*
 * Produces an output by passing the stored starting input through the container's params, each of
 * which writes its stored value in.
 */
package com.bytedance.ies.bullet.service.schema.param.core

abstract class ParamsBuilder<T: ParamsBuilder<T, S, R>, S: ParamsContainer, R>(private val builder: R) {
    fun build(inputType: Class<R>): R {
        return container.parse(inputType, builder)
    }

    protected abstract val container: S
}
