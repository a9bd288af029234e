/*
 * Maps the integer codes 1 to 3 to top bar styles.
 */
package com.bytedance.ies.bullet.service.schema.param.core

enum class TopBarType(val VALUE: Int) {
    IMMERSIVE(1),
    GRADUAL_CHANGE(2),
    NORMAL(3);

    companion object {
        fun fromValueInt(value: Int): TopBarType? {
            for (type in values()) {
                if (value == type.VALUE) {
                    return type
                }
            }
            return null
        }

        fun fromValue(value: String): TopBarType? {
            // Only numeric strings resolve: "2" gives GRADUAL_CHANGE, while "normal" or "4" gives
            // null.
            return value.toIntOrNull()?.let { fromValueInt(it) }
        }
    }
}
