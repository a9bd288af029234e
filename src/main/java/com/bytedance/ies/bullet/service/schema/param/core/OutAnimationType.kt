/*
 * Maps out-animation settings to constants, by string name or by integer code.
 */
package com.bytedance.ies.bullet.service.schema.param.core

enum class OutAnimationType(val VALUE: String, val VALUE_INT: Int) {
    AUTO("auto", 0),
    BOTTOM("bottom", 1),
    RIGHT("right", 2);

    companion object {
        fun fromValueInt(value: Int): OutAnimationType? {
            for (type in values()) {
                if (value == type.VALUE_INT) {
                    return type
                }
            }
            return null
        }

        fun fromValue(value: String): OutAnimationType? {
            for (type in values()) {
                if (value == type.VALUE) {
                    return type
                }
            }
            // Falls back to the numeric code, so "1" resolves to BOTTOM, while "9" or "abc" gives
            // null.
            return value.toIntOrNull()?.let { fromValueInt(it) }
        }
    }
}
