/*
 * Interface for search-result logging. Members give the search id and page name, build the
 * parameters for an action, and log actions, custom events, result impressions and result actions.
 * Each of them works on a plain-text entity or a SearchResultItem.
 */
package com.dalralor.entrance.searchresult.utils

import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.xxy.model.nano.SearchResultItem
import org.json.JSONObject

interface SearchLogger {
    val searchId: String?
    fun getPageName(): String?
    fun getActionParams(action: BaseSearchLogHelper.Action, data: SearchResultPlainTextEntity): JSONObject
    fun logEvent(action: BaseSearchLogHelper.Action, data: SearchResultPlainTextEntity, event: String, eventParams: JSONObject?)
    fun logAction(action: BaseSearchLogHelper.Action, data: SearchResultPlainTextEntity)
    fun logActionEvent(action: BaseSearchLogHelper.Action, data: SearchResultPlainTextEntity, event: String)
    /**
     * item is nullable here, so an implementation must cope with a missing item while still
     * getting originData.
     */
    fun logResultShow(item: SearchResultItem?, originData: ItemEntity)
    fun logResultAction(action: BaseSearchLogHelper.Action, item: SearchResultItem)
}
