/*
 * A sink that records each distinct input together with its class. On request, it replays all of
 * them, in insertion order, into a param. A later input that yields a value therefore overwrites
 * an earlier one.
 */
package com.bytedance.ies.bullet.service.schema.param.core

class ParamsList : ParamsSink {
    private val items = arrayListOf<ParamsItem<*>>()
    @Suppress("unchecked_cast")
    override fun <T> applyTo(param: Param<T>) {
        items.forEach {
            param.putParam(it.inputType as Class<Any>, it.input as Any)
        }
    }

    override fun <T> putValue(inputType: Class<T>, input: T) {
        val item = ParamsItem(inputType, input)
        // An item with the same class and an equal input is skipped, so adding the same Uri twice
        // keeps one entry.
        if (items.contains(item)) {
            return
        }
        items.add(item)
    }

    class ParamsItem<T>(val inputType: Class<T>, val input: T) {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is ParamsItem<*> && this.inputType == other.inputType && this.input == other.input)
        }

        override fun hashCode(): Int {
            return 31 * inputType.hashCode() + (input?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "ParamsItem(inputType=$inputType, input=$input)"
        }
    }
}
