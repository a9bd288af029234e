/*
 * Maps nano FeedbackSystem messages and their FeedbackSystemOption entries into the search-result
 * feedback entity and option types. The entity converter calls the option converter once per
 * option, keeping the options in order. Each method first asks PatchProxy for a result and runs
 * its own body only when that result is not supported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.xxy.model.nano.FeedbackSystem
import com.dalralor.xxy.model.nano.FeedbackSystemOption

object SearchResultFeedbackConverter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun convertToSearchResultFeedbackOptions(option: FeedbackSystemOption): SearchResultFeedbackOptions {
        // A supported result is cast and returned as is, and the field copy is skipped.
        var proxyResult = PatchProxy.proxy(arrayOf<Any?>(option), null, changeQuickRedirect, true, 3151)
        var proxy = proxyResult.result
        if (proxyResult.isSupported) {
            return proxy as SearchResultFeedbackOptions

        } else {
            val label = option.label
            val acceptInput = option.acceptInput
            val inputHint = option.inputHint
            return SearchResultFeedbackOptions(label, acceptInput, inputHint)
        }
    }

    @JvmStatic
    fun convertToSearchResultFeedbackEntity(system: FeedbackSystem?): SearchResultFeedbackEntity {
        var proxyResult = PatchProxy.proxy(arrayOf(system), null, changeQuickRedirect, true, 3152)
        var proxy = proxyResult.result
        if (proxyResult.isSupported) {
            return proxy as SearchResultFeedbackEntity
        } else {
            // A null system gives an empty title, no options and singleChoice false. A non-null
            // system with a null title or null options gets the same empty defaults, and its radio
            // value becomes singleChoice.
            return if (system != null) {
                SearchResultFeedbackEntity(
                    title = system.title ?: "",
                    options = system.options?.map { convertToSearchResultFeedbackOptions(it) }?.toTypedArray()
                        ?: emptyArray(),
                    singleChoice = system.radio
                )
            } else {
                SearchResultFeedbackEntity("", emptyArray())
            }
        }
    }
}
