package com.bytedance.ies.bullet.service.schema.param.core

/**
 * The kit that renders a container: a Lynx template or a web page.
 */
enum class BulletKitType {
    /**
     * Entries are compared by identity, so renaming one changes every comparison with it.
     */
    LYNX,
    WEB
}
