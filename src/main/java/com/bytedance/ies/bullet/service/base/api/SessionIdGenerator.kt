package com.bytedance.ies.bullet.service.base.api

import java.util.UUID

/**
 * Makes the id that names one opened container across router, context and reports.
 */
object SessionIdGenerator {
    /**
     * This is a random UUID, so ids from separate opens do not collide in practice.
     */
    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()
}
