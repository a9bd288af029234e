/*
 * Declares callbacks for attach, page changes and per-item events such as showing, selecting,
 * tapping, copying, hiding and retrying, and adds the feedback members inherited from
 * FeedbackController. It also gives access to a SearchLogger. Defaults holds a static page-title
 * helper that implementers such as DefaultSearchResultViewHolder delegate to.
 */
package com.dalralor.entrance.searchresult.viewholders

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.entities.AnswerItemLogInfo
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.ShareEntity
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.xxy.model.nano.SearchResultItem

interface SearchResultCallback : FeedbackController {
    fun onAttach()
    fun onPageChanged(position: Int)
    fun onItemShown(data: SearchResultPlainTextEntity)
    fun onItemSelected(data: SearchResultPlainTextEntity, index: Int, selected: Boolean)
    fun onPlainTextClicked(
        data: ShareEntity,
        plainTextEntity: SearchResultPlainTextEntity,
        answerItemLogInfo: AnswerItemLogInfo?
    )

    fun onResultItemAction(item: SearchResultItem?, originData: PlaceholderItemEntity)
    fun onCopyText(
        copyText: String,
        plainTextEntity: SearchResultPlainTextEntity,
        answerItemLogInfo: AnswerItemLogInfo?
    )

    fun onItemLongPressed(data: SearchResultPlainTextEntity)
    fun onItemDoubleTapped(data: SearchResultPlainTextEntity)
    fun onItemHidden(data: SearchResultPlainTextEntity)
    fun onItemRetried(data: SearchResultPlainTextEntity)
    fun getSearchLogHelper(): SearchLogger

    object Defaults {

        /**
         * Separate from any implementer's quickRedirect, so the default title can be redirected on
         * its own.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null


        @JvmStatic
        fun getTitle(c: SearchResultCallback): String {
            // Passes null rather than a receiver, with c as the only argument; a patched result
            // must be a non-null String or the cast throws.
            val proxy = PatchProxy.proxy(arrayOf(c), null, quickRedirect, true, 3691)
            return if (proxy.isSupported) {
                proxy.result as String
            } else {
                // With no patch, gives FeedbackController's own default page name.
                ""
            }
        }
    }
}
