package com.bytedance.ies.bullet.core.a

/**
 * Settings of bullet.
 */
class BulletSettings {

    /**
     * 是否开启严格模式，默认为 false。
     */
    var isStrict: Boolean = false

    /**
     * 标签。
     */
    var label: String? = null

    /**
     * 是否启用 Bullet，默认为 true
     */
    val enabled: Boolean = true
}
