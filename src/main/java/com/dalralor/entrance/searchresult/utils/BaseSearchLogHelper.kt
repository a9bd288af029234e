/*
 * Builds and sends search-result analytics events along two paths. Service events (logResultShow,
 * logResultAction) are assembled from a result item's own event map plus the stored extra params,
 * engine and source, and are dropped unless isLogEnabled. Business events (logEvent,
 * logActionEvent, logAction) are built from a plain-text entity by buildEventParams and passed to
 * EntranceLogUtils regardless of that flag. updateSearchInfo holds the only writes to searchId,
 * searchEngine and extraParams, so until it runs, events carry their initial empty values.
 */
package com.dalralor.entrance.searchresult.utils

import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.VipLockable
import com.dalralor.entrance.searchresult.entities.logVipLockModeShow
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.xxy.model.nano.SearchResultItem
import org.json.JSONObject

open class BaseSearchLogHelper(
    val businessPageInfoProvider: PageNameProvider,
    val isLogEnabled: Boolean,
    val searchSource: SearchSource?,
) : SearchLogger {

    /**
     * Replaced wholesale by updateSearchInfo; its entries are written into every service event
     * after the item's own events, so a shared key takes the value from here.
     */
    var extraParams: MutableMap<String, String> = mutableMapOf()
        private set
    /**
     * Starts empty and is written only by updateSearchInfo; buildEventParams hands it to
     * putIfNotEmpty as search_id.
     */
    final override var searchId: String = ""
        private set
    var searchEngine: String = ""
        private set

    /**
     * Each value maps to two strings: toBusinessContent for business events and toServiceContent
     * for service events.
     */
    enum class Action {
        COPY, COLLECT, CLICK_FEEDBACK, FEEDBACK_SHOW, SHARE, MORE, LIKE, DISLIKE
    }

    override fun logResultShow(item: SearchResultItem?, originData: ItemEntity) {
        // The service event needs an item; a null item skips it, but the VIP lock check below
        // still runs.
        item?.let {
            logServiceEvent(
                "search_result_show", null, null,
                getSearchResultActionJson(it)
            )
        }
        (originData as? VipLockable)?.let {
            it.logVipLockModeShow(getPageName())
        }
    }

    /**
     * The action's service name becomes action_type; for example, SHARE gives action_type "share".
     */
    override fun logResultAction(action: Action, data: SearchResultItem) {
        logServiceEvent(
            "search_result_action", null, null,
            getSearchResultActionJson(data, toServiceContent(action))
        )
    }

    override fun logEvent(
        action: Action,
        data: SearchResultPlainTextEntity,
        event: String,
        eventParams: JSONObject?
    ) {
        val params = buildEventParams(action, data)
        // Caller-supplied params are copied in after the built ones, so a same-named key,
        // page_name included, takes the caller's value.
        eventParams?.let { extra ->
            extra.keys().forEach { key ->
                params.put(key, extra.get(key))
            }
        }
        // Unlike the service events, this goes straight to EntranceLogUtils and ignores
        // isLogEnabled.
        EntranceLogUtils.logEvent(
            event,
            getPageName(),
            toBusinessContent(action),
            params
        )
    }

    override fun logActionEvent(action: Action, data: SearchResultPlainTextEntity, event: String) {
        EntranceLogUtils.logEvent(
            event,
            getPageName(),
            toBusinessContent(action),
            buildEventParams(action, data)
        )
    }

    /**
     * Shortcut that logs under the fixed event name click_button.
     */
    override fun logAction(action: Action, data: SearchResultPlainTextEntity) {
        logActionEvent(action, data, "click_button")
    }

    /**
     * A null page name from the provider becomes an empty string, so page_name is always a string.
     */
    override fun getPageName(): String = businessPageInfoProvider.getPageName() ?: ""

    // Only logs when logging is enabled for this helper
    private fun logServiceEvent(
        event: String,
        page: String? = null,
        content: String? = null,
        eventParams: JSONObject? = null
    ) {
        if (isLogEnabled) EntranceLogUtils.logEvent(event, page, content, eventParams)
    }

    fun toBusinessContent(action: Action): String = when (action) {
        Action.COPY -> "copy_answer"
        Action.COLLECT -> "bookmark"
        Action.CLICK_FEEDBACK -> "answer_feedback_start"
        Action.FEEDBACK_SHOW -> "feedback_start"
        Action.SHARE -> "share_result"
        Action.MORE -> "more_info"
        Action.LIKE -> "like"
        Action.DISLIKE -> "dislike"
    }

    /**
     * CLICK_FEEDBACK and FEEDBACK_SHOW share "feedback" here, while their business names keep them
     * apart.
     */
    fun toServiceContent(action: Action): String = when (action) {
        Action.COPY -> "copy"
        Action.COLLECT -> "collect"
        Action.CLICK_FEEDBACK, Action.FEEDBACK_SHOW -> "feedback"
        Action.SHARE -> "share"
        Action.MORE -> "more"
        Action.LIKE -> "like"
        Action.DISLIKE -> "dislike"
    }

    override fun getActionParams(action: Action, data: SearchResultPlainTextEntity): JSONObject =
        buildEventParams(action, data)

    /**
     * Every action gets search_id and question_id; LIKE, DISLIKE, COLLECT, COPY, MORE and
     * CLICK_FEEDBACK also add rank and feed_rank from the entity's event values, and FEEDBACK_SHOW
     * adds neither.
     */
    fun buildEventParams(action: Action, data: SearchResultPlainTextEntity): JSONObject {
        val params = JSONObject()
        EntranceLogUtils.putIfNotEmpty("search_id", searchId, params)
        EntranceLogUtils.putIfNotEmpty("question_id", data.questionNum, params)
        when (action) {
            Action.LIKE -> {
                EntranceLogUtils.putIfNotEmpty("rank", data.getEventValue("rank"), params)
                EntranceLogUtils.putIfNotEmpty("feed_rank", data.getEventValue("feed_rank"), params)
                // Status is "1" when the matching flag is set: LIKE reads isDiggDone, DISLIKE
                // reads isBuryDone and COLLECT reads isCollectDone, so a LIKE on an entity with
                // isDiggDone true sends status "1".
                EntranceLogUtils.putIfNotEmpty("status", if (!data.isDiggDone) "0" else "1", params)
            }
            Action.DISLIKE -> {
                EntranceLogUtils.putIfNotEmpty("rank", data.getEventValue("rank"), params)
                EntranceLogUtils.putIfNotEmpty("feed_rank", data.getEventValue("feed_rank"), params)
                EntranceLogUtils.putIfNotEmpty("status", if (!data.isBuryDone) "0" else "1", params)
            }
            Action.COLLECT -> {
                EntranceLogUtils.putIfNotEmpty("rank", data.getEventValue("rank"), params)
                EntranceLogUtils.putIfNotEmpty("feed_rank", data.getEventValue("feed_rank"), params)
                EntranceLogUtils.putIfNotEmpty("status", if (!data.isCollectDone) "0" else "1", params)
            }
            Action.COPY -> {
                EntranceLogUtils.putIfNotEmpty("rank", data.getEventValue("rank"), params)
                EntranceLogUtils.putIfNotEmpty("feed_rank", data.getEventValue("feed_rank"), params)
            }
            Action.MORE -> {
                EntranceLogUtils.putIfNotEmpty("rank", data.getEventValue("rank"), params)
                EntranceLogUtils.putIfNotEmpty("feed_rank", data.getEventValue("feed_rank"), params)
            }
            Action.CLICK_FEEDBACK -> {
                EntranceLogUtils.putIfNotEmpty("rank", data.getEventValue("rank"), params)
                EntranceLogUtils.putIfNotEmpty("feed_rank", data.getEventValue("feed_rank"), params)
            }
            Action.FEEDBACK_SHOW -> {
                // do nothing
            }
            else -> {
                // do nothing
            }
        }
        // page_name is put last and unconditionally, after the action-specific keys.
        params.put("page_name", getPageName())
        return params
    }

    /**
     * Later puts override earlier ones: item events first, then extraParams, then
     * search_result_from when a source is set, then engine, which is written even when empty;
     * action_type is added only for a non-empty value, so logResultShow sends none.
     */
    fun getSearchResultActionJson(data: SearchResultItem, actionType: String? = null): JSONObject {
        return JSONObject().apply {
            data.events.forEach {
                put(it.key, it.value)
            }
            extraParams.forEach {
                put(it.key, it.value)
            }
            searchSource?.let {
                put("search_result_from", it.getSearchResultFrom())
            }
            put("engine", searchEngine)
            if (!actionType.isNullOrEmpty()) {
                put("action_type", actionType)
            }
        }
    }

    open fun updateSearchInfo(
        offset: Int,
        startTime: Long,
        searchId: String,
        searchEngine: String,
        extraParams: Map<String, String>?,
        searchType: Int
    ) {
        // Only searchId, searchEngine and extraParams are kept here; the other arguments are
        // available to overriding subclasses, since the method is open.
        this.searchId = searchId
        this.searchEngine = searchEngine
        // The map is copied, so later changes to the caller's map don't reach the logs; null
        // resets to an empty map rather than keeping the old entries.
        this.extraParams = extraParams?.toMutableMap() ?: mutableMapOf()
    }

    /**
     * Supplies the search_result_from value; when no source is given, the key is left out.
     */
    interface SearchSource {
        fun getSearchResultFrom(): String
    }
}
