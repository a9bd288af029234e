/*
 * Holds an extension that tags EventParams with an identifier under the key p_id.
 */
package com.dalralor.quality

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dallaren.quality.EventParams

object QualityParams {

    object IdExtensions {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns put's result, so calls can be chained; callers bring this extension into scope
         * from IdExtensions.
         */
        fun EventParams.id(id: String): EventParams {
            val proxy = PatchProxy.proxy(arrayOf(this, id), this@IdExtensions, changeQuickRedirect, false, 8017)
            return if (proxy.isSupported) proxy.result as EventParams else put("p_id" to id)
        }
    }
}
