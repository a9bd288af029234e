package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.UiService

/**
 * Opens a uri as a pop-up over the current screen and lists the pop-ups that are showing.
 */
interface PopUpService : UiService {
    /**
     * Each pop-up is described by its session info: schema uri, app id, channel and bundle name.
     */
    fun getPopUps(): List<BulletSessionInfo>
}
