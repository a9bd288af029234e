/*
 * Sends analytics events for one search-result page: loading cost, one-time search and click
 * button submissions, footer refreshes, result impressions and actions, and time spent on the
 * page. Page names and the search source come from SearchInfoProvider over the constructor's
 * searchInfo. searchId, extraParams, searchEngine and isLogEnabled are read from inherited state.
 * updateSearchInfo drives most of the logging: after the base update it logs the button clicks, a
 * footer refresh for later pages and the loading cost. Every method first calls PatchProxy.proxy
 * with its own id, and returns early or returns the proxied result when that call reports
 * isSupported.
 */
package com.dalralor.entrance.searchresult.utils

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.VipLockable
import com.dalralor.entrance.searchresult.entities.logVipLockModeShow
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.xxy.model.nano.SearchResultItem
import org.json.JSONObject

/**
 * The base class gets two separate SearchInfoProvider instances over the same searchInfo, one per
 * constructor slot.
 */
class SearchResultLogHelper(
    private var searchInfo: SearchInfo?,
    logServiceEvent: Boolean,
) : BaseSearchLogHelper(
    SearchInfoProvider(searchInfo),
    logServiceEvent,
    SearchInfoProvider(searchInfo),
) {

    /**
     * Set after the first click_search_button log, so repeated updateSearchInfo calls on this
     * instance report it only once.
     */
    private var searchButtonReported = false
    /**
     * Taken at construction on the elapsedRealtime clock, so logStayPage's duration covers the
     * whole life of this helper.
     */
    private val startTime = SystemClock.elapsedRealtime()
    private var clickButtonReported = false

    /**
     * The page is always the result page derived from searchInfo, and enterPageName goes in as the
     * entered page.
     */
    fun logEvent(enterPageName: String, event: String? = null, param: String? = null, params: JSONObject? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(enterPageName, event, param, params), this, changeQuickRedirect, false, 3513).isSupported) {
            return
        }
        EntranceLogUtils.logEnterPageEvent(SearchEventNames.resultPage(searchInfo), enterPageName, event, param, params)
    }

    fun logContentEvent(content: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 3529).isSupported) {
            return
        }
        val params = JSONObject()
        params.put("search_id", searchId)
        EntranceLogUtils.logClickButton(content, businessPageInfoProvider.getPageName(), params)
    }

    fun logEventWithParam(event: String, param: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, param), this, changeQuickRedirect, false, 3517).isSupported) {
            return
        }
        val params = JSONObject()
        params.put("search_id", searchId)
        EntranceLogUtils.logEvent(event, businessPageInfoProvider.getPageName(), param, params)
    }


    /**
     * Logs the impression only when item is non-null and logging is enabled. It logs the VIP lock
     * view on its own, for any VipLockable originData, even if item is null.
     */
    override fun logResultShow(item: SearchResultItem?, originData: ItemEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(item, originData), this, changeQuickRedirect, false, 3520).isSupported) {
            return
        }
        if (item != null) {
            logEventIfEnabled("search_result_show", params = getSearchResultActionJson(item))
        }
        if (originData is VipLockable) {
            originData.logVipLockModeShow(getPageName())
        }
    }


    /**
     * The action is turned into service content by toServiceContent and added to the result JSON.
     * The event is dropped when isLogEnabled is false.
     */
    override fun logResultAction(action: Action, item: SearchResultItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(action, item), this, changeQuickRedirect, false, 3516).isSupported) {
            return
        }
        logEventIfEnabled("search_result_action", params = getSearchResultActionJson(item, toServiceContent(action)))
    }

    /**
     * Reached only from updateSearchInfo for a nonzero offset, and carries the last-rank
     * parameters from buildRankParams.
     */
    private fun logFooterRefresh() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3523).isSupported) {
            return
        }
        EntranceLogUtils.logEvent("footer_refresh", content = "load_more_result", extra = buildRankParams())
    }

    /**
     * Null from the provider becomes an empty string, so callers always get a non-null name.
     */
    override fun getPageName(): String {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3527)
        if (result.isSupported) {
            return result.result as String
        }
        return businessPageInfoProvider.getPageName() ?: ""
    }

    /**
     * The event is named by searchEvent(searchInfo), with submitEvent(searchInfo) as its
     * parameter.
     */
    fun logClickButton() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3526).isSupported) {
            return
        }
        // The flag is set only after a successful log, so a call that returns early through the
        // proxy doesn't mark the click as reported.
        if (clickButtonReported) {
            return
        }
        val params = JSONObject()
        params.put("search_id", searchId)
        logEvent(SearchEventNames.searchEvent(searchInfo), "click_button", SearchEventNames.submitEvent(searchInfo), params)
        clickButtonReported = true
    }

    /**
     * getOrPut writes an empty string into extraParams when a rank key is missing, so after this
     * call both keys exist in the map.
     */
    private fun buildRankParams(): JSONObject {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3530)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        val json = JSONObject()
        json.put("search_id", searchId)
        json.put("last_rank", extraParams.getOrPut("last_rank") { "" })
        json.put("last_feed_rank", extraParams.getOrPut("last_feed_rank") { "" })
        json.put("page_name", businessPageInfoProvider.getPageName())
        return json
    }

    /**
     * The event respects isLogEnabled, but searchButtonReported is set even when logging is
     * disabled, so a later call won't retry.
     */
    private fun logSearchButtonClick() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3518).isSupported) {
            return
        }
        if (searchButtonReported) {
            return
        }
        val params = JSONObject()
        // Every extra parameter is copied first. query and query_len are then put again under the
        // same keys, and if either is absent the null put leaves that key out.
        for ((key, value) in extraParams) {
            params.put(key, value)
        }
        params.put("query", extraParams["query"])
        params.put("query_len", extraParams["query_len"])
        params.put("search_id", searchId)
        // This is "ocr" or "typing" from SearchInfoProvider, an empty string for any other input
        // type, and null if there is no search source.
        params.put("click_type", searchSource?.getSearchResultFrom())
        params.put("engine", searchEngine)
        logEventIfEnabled("click_search_button", params = params)
        searchButtonReported = true
    }

    /**
     * context must be an Activity, because it is cast before the multi-window check.
     */
    fun logStayPage(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 3532).isSupported) {
            return
        }
        val params = JSONObject()
        params.put("search_id", searchId)
        // For example, a helper created 5000 ms before this call logs duration 5000. Every call
        // measures from construction, not from the previous call.
        params.put("duration", SystemClock.elapsedRealtime() - startTime)
        // In multi-window mode the source is fixed to submit_search_express. Otherwise it is taken
        // from searchInfo.
        if (ContextUtils.isActivityInMultiWindow(context as Activity)) {
            params.put("enter_from", "submit_search_express")
        } else {
            params.put("enter_from", SearchEventNames.searchSource(searchInfo))
        }
        EntranceLogUtils.logEvent("stay_page", businessPageInfoProvider.getPageName(), extra = params)
    }

    /**
     * It has the same content as the parameters logActionEvent sends, both built by
     * buildEventParams.
     */
    override fun getActionParams(action: Action, data: SearchResultPlainTextEntity): JSONObject {
        val result = PatchProxy.proxy(arrayOf<Any?>(action, data), this, changeQuickRedirect, false, 3528)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        return buildEventParams(action, data)
    }

    /**
     * startTime is a parameter and hides the constructor-time field, so the cost is measured from
     * the caller's load start.
     */
    fun logLoadingCost(offset: Int, startTime: Long, searchType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset, startTime, searchType), this, changeQuickRedirect, false, 3519).isSupported) {
            return
        }
        var ocrTimeCost = 0L
        // OCR time is counted only for the first page. For example, with offset 0, ocrCostTime 300
        // and a 1200 ms load, total is 1500, ocr is 300 and search is 1200. With offset 20 the OCR
        // cost is 0 and total equals search.
        if (offset == 0) {
            searchInfo?.let { ocrTimeCost = it.ocrCostTime }
        }
        val searchTimeCost = SystemClock.elapsedRealtime() - startTime
        val params = JSONObject()
        params.put("search_id", searchId)
        params.put("search_offset", offset)
        params.put("search_type", searchType)
        params.put("total_time_cost", searchTimeCost + ocrTimeCost)
        params.put("ocr_time_cost", ocrTimeCost)
        params.put("search_time_cost", searchTimeCost)
        params.put("channel", 1)
        EntranceLogUtils.logEvent("search_loading", extra = params)
    }

    /**
     * The action is mapped to business content with toBusinessContent. This path ignores
     * isLogEnabled.
     */
    override fun logActionEvent(action: Action, data: SearchResultPlainTextEntity, event: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(action, data, event), this, changeQuickRedirect, false, 3522).isSupported) {
            return
        }
        val params = buildEventParams(action, data)
        EntranceLogUtils.logEvent(event, businessPageInfoProvider.getPageName(), toBusinessContent(action), params)
    }

    /**
     * Only result show, result action and click_search_button go through this gate. The other
     * events in this class log without checking isLogEnabled.
     */
    private fun logEventIfEnabled(event: String, pageName: String? = null, param: String? = null, params: JSONObject? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, pageName, param, params), this, changeQuickRedirect, false, 3521).isSupported) {
            return
        }
        if (isLogEnabled) {
            EntranceLogUtils.logEvent(event, pageName, param, params)
        }
    }

    /**
     * Called once per loaded page. Offset 0 is the first load, and a nonzero offset is a further
     * load.
     */
    override fun updateSearchInfo(offset: Int, startTime: Long, searchId: String, searchEngine: String, extraParams: Map<String, String>?, searchType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset, startTime, searchId, searchEngine, extraParams, searchType), this, changeQuickRedirect, false, 3524).isSupported) {
            return
        }
        // The base update runs before the logs below, which read searchId, extraParams and
        // searchEngine.
        super.updateSearchInfo(offset, startTime, searchId, searchEngine, extraParams, searchType)
        // The two click logs are guarded by their flags, so only the first update on this helper
        // emits them.
        logSearchButtonClick()
        logClickButton()
        // A nonzero offset means more results were loaded, so a footer refresh is logged as
        // well.
        if (offset != 0) {
            logFooterRefresh()
        }
        // startTime is the start of the loading measurement, so it must be an
        // elapsedRealtime timestamp.
        logLoadingCost(offset, startTime, searchType)
    }

    /**
     * Every plain-text action is logged as the click_button event.
     */
    override fun logAction(action: Action, data: SearchResultPlainTextEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(action, data), this, changeQuickRedirect, false, 3515).isSupported) {
            return
        }
        logActionEvent(action, data, "click_button")
    }


    /**
     * It serves as the search source and the page-name provider at once, over a searchInfo that
     * may be null.
     */
    private class SearchInfoProvider(private val searchInfo: SearchInfo?) : SearchSource, PageNameProvider {

        override fun getSearchResultFrom(): String {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3511)
            if (result.isSupported) {
                return result.result as String
            }
            // A null searchInfo or null enterFrom falls to the else branch and gives an empty
            // string.
            return when (searchInfo?.enterFrom) {
                SearchInfo.InputType.OCR_INPUT -> "ocr"
                SearchInfo.InputType.TEXT_INPUT -> "typing"
                else -> ""
            }
        }

        override fun getPageName(): String {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3512)
            if (result.isSupported) {
                return result.result as String
            }
            return SearchEventNames.resultPage(searchInfo)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Static field handed to every PatchProxy.proxy call in this class. It starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
