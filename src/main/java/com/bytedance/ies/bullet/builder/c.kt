package com.bytedance.ies.bullet.builder

import com.bytedance.ies.bullet.service.base.al
import com.bytedance.ies.bullet.service.base.n
import com.bytedance.ies.bullet.service.base.resourceloader.config.h
import com.bytedance.ies.bullet.service.base.u
import com.bytedance.ies.bullet.service.base.z

/**
 * A Bullet environment: the configs a container is built from (core, schema, resources, report,
 * settings, Lynx kit, page and pop-up).
 */
abstract class c {
    abstract fun a(): com.bytedance.ies.bullet.core.a.a
    abstract fun b(): com.bytedance.ies.bullet.service.schema.e
    /**
     * Templates are fetched through this config: its offline packages first, then its resource
     * loader.
     */
    abstract fun c(): h
    abstract fun d(): z
    abstract fun e(): al
    /**
     * Each Lynx view a container creates gets this config's behaviors.
     */
    abstract fun f(): com.bytedance.ies.bullet.service.base.a.a
    abstract fun g(): n
    abstract fun h(): u
}
