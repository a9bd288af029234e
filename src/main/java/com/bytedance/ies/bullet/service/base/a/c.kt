package com.bytedance.ies.bullet.service.base.a

import android.view.View

/** A Lynx kit view: the view a host shows, the template url it loads, and its release. */
interface c {
    fun a(): View?

    fun a(url: String)

    /**
     * On release, LynxKitView empties its root and drops its Lynx view.
     */
    fun b()
}
