/*
 * Maps navigation button settings to constants, by string name or by integer code.
 */
package com.bytedance.ies.bullet.service.schema.param.core

enum class NavBtnType(val VALUE: String, val VALUE_INT: Int) {
    NONE("none", 0),
    REPORT("report", 1),
    SHARE("share", 2);

    companion object {
        fun fromValueInt(value: Int): NavBtnType? {
            for (type in values()) {
                if (value == type.VALUE_INT) {
                    return type
                }
            }
            return null
        }

        fun fromValue(value: String): NavBtnType? {
            for (type in values()) {
                if (value == type.VALUE) {
                    return type
                }
            }
            // Falls back to the numeric code, so "2" resolves to SHARE, while "7" or "abc" gives
            // null.
            return value.toIntOrNull()?.let { fromValueInt(it) }
        }
    }
}
