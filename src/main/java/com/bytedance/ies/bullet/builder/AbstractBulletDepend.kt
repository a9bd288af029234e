/*
 * BulletDepend builder base; BulletBuilder adds extra services only for depends of this type.
 */
package com.bytedance.ies.bullet.builder

import com.bytedance.ies.bullet.base.BulletDepend
import com.bytedance.ies.bullet.core.pipeline.impl.BulletPipeline

abstract class AbstractBulletDepend : BulletDepend.Builder() {
    private val pipeline = BulletPipeline()
}
