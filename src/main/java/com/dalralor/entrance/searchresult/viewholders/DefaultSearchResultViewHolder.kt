/*
 * Provides an open base SearchResultCallback whose handlers do nothing by default, so subclasses
 * override only the events they need. Most methods first hand their arguments to PatchProxy with
 * the class-wide quickRedirect. When the proxy reports isSupported, they return early or return
 * its result. The log helper falls back to a new DefaultSearchLogger. The page name falls back to
 * SearchResultCallback.Defaults.getTitle, which runs its own separate proxy check before yielding
 * an empty string. onAttach and onPageChanged bypass the proxy entirely.
 */
package com.dalralor.entrance.searchresult.viewholders

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.searchresult.entities.AnswerItemLogInfo
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.ShareEntity
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.SearchResultItem

open class DefaultSearchResultViewHolder : SearchResultCallback {

    companion object {
        /**
         * One static field for the class, not one per instance; a subclass that inherits a method
         * without overriding it still goes through this same redirect.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }


    override fun getSearchLogHelper(): SearchLogger {
        val proxy = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3628)
        return if (proxy.isSupported) {
            // Unpatched, each call builds a new DefaultSearchLogger, so callers should not expect
            // the same instance twice.
            proxy.result as SearchLogger
        } else {
            DefaultSearchLogger()
        }
    }

    override fun getPageName(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3630)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            // Passes this viewholder on, so the shared default can be patched independently of
            // this class's redirect.
            SearchResultCallback.Defaults.getTitle(this)
        }
    }

    /**
     * Has no proxy check, so quickRedirect cannot alter it; the same holds for onPageChanged.
     */
    override fun onAttach() {

    }

    override fun onPageChanged(position: Int) {

    }

    override fun onItemShown(data: SearchResultPlainTextEntity) {
        val proxy = PatchProxy.proxy(arrayOf(data), this, quickRedirect, false, 3625)
        if (proxy.isSupported) {
            return
        }
    }

    override fun onItemSelected(data: SearchResultPlainTextEntity, index: Int, selected: Boolean) {
        // selected travels as a Byte, 1 for true and 0 for false; selecting item 3 passes (data,
        // 3, 1).
        val proxy =
            PatchProxy.proxy(
                arrayOf(data, index, (if (selected) 1 else 0).toByte()),
                this,
                quickRedirect,
                false,
                3631
            )
        if (proxy.isSupported) {
            return
        }
    }

    override fun onPlainTextClicked(
        data: ShareEntity,
        plainTextEntity: SearchResultPlainTextEntity,
        answerItemLogInfo: AnswerItemLogInfo?
    ) {
        val proxy =
            PatchProxy.proxy(
                arrayOf(data, plainTextEntity, answerItemLogInfo),
                this,
                quickRedirect,
                false,
                3635
            )
        if (proxy.isSupported) {
            return
        }
    }

    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        successCallback: () -> Unit
    ) {
        // Unpatched, neither errorCallback nor successCallback is invoked, so a caller waiting on
        // one of them gets no signal.
        val proxy = PatchProxy.proxy(
            arrayOf(req, errorCallback, successCallback),
            this,
            quickRedirect,
            false,
            3633
        )
        if (proxy.isSupported) {
            return
        }
    }

    override fun onResultItemAction(item: SearchResultItem?, originData: PlaceholderItemEntity) {
        // item may be null and is forwarded to the proxy unchanged.
        val proxy = PatchProxy.proxy(arrayOf(item, originData), this, quickRedirect, false, 3629)
        if (proxy.isSupported) {
            return
        }
    }

    override fun onCopyText(
        copyText: String,
        plainTextEntity: SearchResultPlainTextEntity,
        answerItemLogInfo: AnswerItemLogInfo?
    ) {
        val proxy = PatchProxy.proxy(
            arrayOf(copyText, plainTextEntity, answerItemLogInfo),
            this,
            quickRedirect,
            false,
            3634
        )
        if (proxy.isSupported) {
            return
        }
    }


    override fun onItemLongPressed(data: SearchResultPlainTextEntity) {
        val proxy = PatchProxy.proxy(arrayOf(data), this, quickRedirect, false, 3627)
        if (proxy.isSupported) {
            return
        }
    }

    override fun onItemDoubleTapped(data: SearchResultPlainTextEntity) {
        val proxy = PatchProxy.proxy(arrayOf(data), this, quickRedirect, false, 3626)
        if (proxy.isSupported) {
            return
        }
    }

    override fun onItemHidden(data: SearchResultPlainTextEntity) {
        val proxy = PatchProxy.proxy(arrayOf(data), this, quickRedirect, false, 3636)
        if (proxy.isSupported) {
            return
        }
    }

    override fun onItemRetried(data: SearchResultPlainTextEntity) {
        val proxy = PatchProxy.proxy(arrayOf(data), this, quickRedirect, false, 3637)
        if (proxy.isSupported) {
            return
        }
    }
}
