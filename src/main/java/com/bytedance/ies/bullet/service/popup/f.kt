package com.bytedance.ies.bullet.service.popup

import com.bytedance.ies.bullet.service.base.u

/** Builds the pop-up config. */
class f {
    /**
     * Each call builds a new config; this builder holds no settings.
     */
    fun e(): u = u()

    companion object {
        @JvmStatic
        fun a(): f = f()
    }
}
