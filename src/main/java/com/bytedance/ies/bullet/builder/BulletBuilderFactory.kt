/*
 * Static entry point that wraps a BulletDepend in a new BulletBuilder.
 */
package com.bytedance.ies.bullet.builder

import com.bytedance.ies.bullet.base.BulletDepend

object BulletBuilderFactory {

    @JvmStatic
    fun create(depend: BulletDepend): BulletBuilder {
        return BulletBuilder(depend)
    }
}
