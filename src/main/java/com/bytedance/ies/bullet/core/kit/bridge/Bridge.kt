/*
 * Declares a releasable bridge that has a name, an access level and an async flag, plus a callback
 * base type.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.Releasable

interface Bridge : Releasable {

    val name: String

    val access: IBridgeMethod.Access

    val isAsync: Boolean

    /**
     * Base type of bridge callbacks.
     */
    interface Callback2
}
