package com.bytedance.ies.bullet.service.base

/**
 * A view the host gives a pop-up's container (its loading view); hidden once the page is loaded.
 */
interface BulletContainerBuilder {
    fun hide()
}
