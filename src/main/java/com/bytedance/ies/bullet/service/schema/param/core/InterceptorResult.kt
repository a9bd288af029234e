/*
 * Pairs a value with the class it should be parsed as, so ParamsContainer can feed params a
 * converted input. Equality and hash use both fields.
 */
package com.bytedance.ies.bullet.service.schema.param.core

class InterceptorResult<R>(val type: Class<R>, val value: R?) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is InterceptorResult<*> && this.type == other.type && this.value == other.value)
    }

    override fun hashCode(): Int {
        return 31 * type.hashCode() + (value?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "InputInterceptorResult(type=$type, value=$value)"
    }
}
