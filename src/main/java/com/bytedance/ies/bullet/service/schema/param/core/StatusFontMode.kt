/*
 * Maps a font mode string to a constant; an unknown string yields AUTO rather than null.
 */
package com.bytedance.ies.bullet.service.schema.param.core

enum class StatusFontMode(val VALUE: String) {
    AUTO("auto"),
    LIGHT("light"),
    DARK("dark");

    companion object {
        fun fromValue(value: String): StatusFontMode {
            for (type in values()) {
                if (value == type.VALUE) {
                    return type
                }
            }
            return AUTO
        }
    }
}
