/*
 * Sends two analytics events for the VIP question pop-up through CommonLogEventHelper, one when it
 * is shown and one when a button is clicked.
 */
package com.dalralor.entrance.util

import com.dalralor.platform.utils.CommonLogEventHelper

import org.json.JSONObject

object VipQuestionTracker {

    private const val BUTTON_GROUP = 1

    private const val EVENT_CLICK_BUTTON = "click_button"
    private const val EVENT_POP_UP_SHOW = "pop_up_show"

    private const val PAGE_NAME = "vip_question"

    private const val PARAM_PAGE_NAME = "page_name"
    private const val PARAM_ENTER_FROM = "enter_from"
    private const val PARAM_BUTTON_GROUP = "button_group"

    /**
     * Both events carry the same three fields: page_name is always vip_question, button_group is
     * always 1, and enter_from is the caller's string. A fresh JSONObject is built on each call,
     * so no two events share a payload object.
     */
    private fun buildEventParams(enterFrom: String): JSONObject {
        return JSONObject().apply {
            put(PARAM_PAGE_NAME, PAGE_NAME)
            put(PARAM_ENTER_FROM, enterFrom)
            put(PARAM_BUTTON_GROUP, BUTTON_GROUP)
        }
    }

    /**
    按钮点击埋点
     */
    fun trackClickButton(enterFrom: String) {
        CommonLogEventHelper
            .sendEvent(EVENT_CLICK_BUTTON, buildEventParams(enterFrom))
    }
    /**
    弹窗展示埋点
     */
    fun trackPopUpShow(enterFrom: String) {
        CommonLogEventHelper
            .sendEvent(EVENT_POP_UP_SHOW, buildEventParams(enterFrom))
    }
}
