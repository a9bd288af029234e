/*
 * Turns a SearchInfo's enterFrom input type into event-name strings for submitting, searching, the
 * search source and the result page. Each function calls PatchProxy.proxy with null as the
 * instance, and returns the proxied string when it reports isSupported. A null info or a null
 * enterFrom gives an empty string. Each when has no else branch, so adding a new InputType stops
 * these functions from compiling until every when gets a branch for it.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object SearchEventNames {
    /**
     * 提交搜索事件名称
     */
    fun submitEvent(info: SearchInfo?): String {
        val redirect_result =
            PatchProxy.proxy(arrayOf(info), null, quickRedirect, true, 3140)
        if (redirect_result.isSupported) return redirect_result.result as String
        // info?.enterFrom is null when info is null, so both cases reach the null branch.
        // TEXT_INPUT and HISTORY_INPUT share one submit name, and so do OCR_INPUT and
        // ONE_CLICK_INPUT.
        return when (info?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT, SearchInfo.InputType.HISTORY_INPUT -> "submit_text_search"
            SearchInfo.InputType.OCR_INPUT, SearchInfo.InputType.ONE_CLICK_INPUT -> "submit_camera_search"
            SearchInfo.InputType.OCR_PAGE_INPUT -> "submit_camera_full_page_search"
            null -> ""
        }

    }

    /**
     * 搜索事件名称
     */
    fun searchEvent(info: SearchInfo?): String {
        val redirect_result =
            PatchProxy.proxy(arrayOf(info), null, quickRedirect, true, 3139)
        if (redirect_result.isSupported) return redirect_result.result as String
        // Unlike submitEvent, HISTORY_INPUT gets its own name here, separate from TEXT_INPUT.
        return when (info?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "text_search"
            SearchInfo.InputType.OCR_INPUT, SearchInfo.InputType.ONE_CLICK_INPUT -> "picture_trim"
            SearchInfo.InputType.HISTORY_INPUT -> "history_search"
            SearchInfo.InputType.OCR_PAGE_INPUT -> "camera_search"
            null -> ""
        }
    }

    /**
     * 搜索来源类型
     */
    fun searchSource(info: SearchInfo?): String {
        val redirect_result =
            PatchProxy.proxy(arrayOf(info), null, quickRedirect, true, 3138)
        if (redirect_result.isSupported) return redirect_result.result as String
        // HISTORY_INPUT gives an empty string here, the same as the null case.
        return when (info?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "text_search"
            SearchInfo.InputType.HISTORY_INPUT -> ""
            SearchInfo.InputType.OCR_INPUT -> "camera_search"
            SearchInfo.InputType.OCR_PAGE_INPUT -> "camera_full_page_search"
            SearchInfo.InputType.ONE_CLICK_INPUT -> "susbension_window"
            null -> ""
        }
    }

    /**
     * 结果页名称
     */
    fun resultPage(info: SearchInfo?): String {
        val redirect_result = PatchProxy.proxy(arrayOf(info), null, quickRedirect, true, 3137)
        if (redirect_result.isSupported) return redirect_result.result as String
        // OCR_INPUT and ONE_CLICK_INPUT share the camera result page name.
        return when (info?.enterFrom) {
            SearchInfo.InputType.TEXT_INPUT -> "text_search_result"
            SearchInfo.InputType.HISTORY_INPUT -> "history_search_result"
            SearchInfo.InputType.OCR_INPUT, SearchInfo.InputType.ONE_CLICK_INPUT -> "camera_search_result"
            SearchInfo.InputType.OCR_PAGE_INPUT -> "camera_full_page_search_result"
            null -> ""
        }
    }
    /**
     * All four functions read this field on every call.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}
