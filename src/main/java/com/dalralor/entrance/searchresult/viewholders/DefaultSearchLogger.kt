/*
 * Implements SearchLogger so that nothing is recorded unless a patch takes over. Each method that
 * consults PatchProxy passes its own arguments, the receiver and the class-wide quickRedirect.
 * When the returned proxy reports isSupported, its result or an early return replaces the default
 * body. searchId and getPageName skip that check and give null and an empty string.
 */
package com.dalralor.entrance.searchresult.viewholders

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.utils.BaseSearchLogHelper
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.xxy.model.nano.SearchResultItem
import org.json.JSONObject

class DefaultSearchLogger : SearchLogger {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }


    override val searchId: String?
        get() {
            return null
        }

    override fun getPageName(): String {
        return ""
    }

    override fun getActionParams(
        action: BaseSearchLogHelper.Action,
        data: SearchResultPlainTextEntity
    ): JSONObject {
        // A patched result must be a non-null JSONObject or the cast throws; otherwise a fresh
        // empty JSONObject is built on every call, so a caller adding keys affects no other call.
        val proxy = PatchProxy.proxy(arrayOf(action, data), this, quickRedirect, false, 3622)
        return if (proxy.isSupported) {
            proxy.result as JSONObject
        } else {
            JSONObject()
        }
    }


    override fun logAction(action: BaseSearchLogHelper.Action, data: SearchResultPlainTextEntity) {
        // With no supported proxy, this method and the other log methods below fall through and do
        // nothing.
        val proxy = PatchProxy.proxy(arrayOf(action, data), this, quickRedirect, false, 3620)
        if (proxy.isSupported) {
            return
        }

    }

    override fun logActionEvent(
        action: BaseSearchLogHelper.Action,
        data: SearchResultPlainTextEntity,
        event: String
    ) {
        val proxy = PatchProxy.proxy(arrayOf(action, data, event), this, quickRedirect, false, 3619)
        if (proxy.isSupported) {
            return
        }
    }


    override fun logEvent(
        action: BaseSearchLogHelper.Action,
        data: SearchResultPlainTextEntity,
        event: String,
        params: JSONObject?
    ) {
        val proxy =
            PatchProxy.proxy(arrayOf(action, data, event, params), this, quickRedirect, false, 3624)
        if (proxy.isSupported) {
            return
        }

    }

    override fun logResultAction(action: BaseSearchLogHelper.Action, item: SearchResultItem) {
        val proxy =
            PatchProxy.proxy(arrayOf(action, item), this, quickRedirect, false, 3621)
        if (proxy.isSupported) {
            return
        }
    }

    override fun logResultShow(item: SearchResultItem?, originData: ItemEntity) {
        val proxy =
            PatchProxy.proxy(arrayOf(item, originData), this, quickRedirect, false, 3623)
        if (proxy.isSupported) {
            return
        }
    }


}
