/*
 * Supplies pool settings through a Builder whose defaults are a limit of 3 for each pool, a schema
 * handler that returns the URI unchanged and an event listener that ignores every event. The
 * config keeps the builder itself and reads its fields on each getter call instead of copying
 * them.
 */
package com.bytedance.ies.bullet.pool

import android.net.Uri
import com.bytedance.ies.bullet.service.base.BulletRenderInfo
import com.bytedance.ies.bullet.service.base.EventListener
import com.bytedance.ies.bullet.service.base.PoolConfig
import com.bytedance.ies.bullet.service.base.SchemaHandler

class BulletPoolConfig private constructor(
    private val builder: Builder
) : PoolConfig {

    // default schemaHandler and eventListener
    companion object {
        /**
         * Identity mapping, so by default the pool key is the original schema URI.
         */
        private val defaultSchemaHandler: SchemaHandler = object : SchemaHandler {
            override fun processSchema(schema: Uri):Uri {
                // do nothing
                return schema
            }
        }

        /**
         * One shared no-op instance serves every config built with the default listener.
         */
        private val defaultEventListener: EventListener = object : EventListener {
            override fun onReuse(event: BulletRenderInfo) {
            }

            override fun onObtain(event: BulletRenderInfo) {
            }
        }

        fun getDefaultSchemaHandler() = defaultSchemaHandler

        fun getDefaultEventListener() = defaultEventListener
    }

    override fun getReuseLimit() = builder.reuseLimit

    override fun getPreRenderLimit() = builder.preRenderLimit

    override fun getSchemaHandler() = builder.schemaHandler

    override fun getEventListener() = builder.eventListener

    class Builder {

        var reuseLimit = 3
            private set

        var preRenderLimit = 3
            private set

        var schemaHandler: SchemaHandler = getDefaultSchemaHandler()
            private set

        var eventListener: EventListener = getDefaultEventListener()
            private set

        fun build() = BulletPoolConfig(this)
    }
}
