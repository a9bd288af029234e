package com.bytedance.ies.bullet.core.a

import android.content.Context

/** The core config: the application's context and the core settings. */
class a(val context: Context) {
    /**
     * Default settings (no debug, "default_bid") stay until a() replaces them.
     */
    var settings: b = b()
        private set

    fun a(settings: b) {
        this.settings = settings
    }
}
