/*
 * Once a page session exists, this callback reports a successful page open with its elapsed time
 * and sets the shared result flag.
 */
package com.bytedance.ies.bullet.service.router

import com.bytedance.ies.bullet.service.base.BulletSessionInfo
import kotlin.jvm.internal.Ref

private class PageOpenCallback(
    private val router: SchemaRouter, private val startTime: Long, private val result: Ref.BooleanRef
) : Function1<BulletSessionInfo?, Unit> {
    override fun invoke(info: BulletSessionInfo?) {
        // A null session reports nothing and leaves the flag unchanged.
        info?.run {
            router.trackPageOpen(schemaUri, startTime)
            result.element = true
        }
    }
}
