/*
 * Kit component contract that exposes the web kit's settings, config, parameter provider and
 * delegate together.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.kit.KitComponent
import com.bytedance.ies.bullet.kit.web.config.WebKitConfig
import com.bytedance.ies.bullet.kit.web.config.WebKitSettings

interface WebKitComponent : KitComponent {
    val settings: WebKitSettings
    val config: WebKitConfig
    val paramsProvider: WebParamsProvider
    val delegate: WebKitDelegate
}
