/*
 * Supports logging for the text search page: on create it passes the saved state to the event
 * tracker, and it builds the log bundle the fragment hands to the camera and voice pages.
 */
package com.dalralor.entrance.asr

import android.os.Bundle
import com.dalralor.entrance.util.EventTracker
import com.dalralor.platform.base.arch.BaseViewModel

/**
 * desc   : 输入框主模块逻辑
 */
class TextInputViewModel: BaseViewModel() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.handlePageArguments("text_search", savedInstanceState)
    }

    fun getSearchLogBundle(): Bundle {
        return EventTracker.buildLogBundle("text_search", "click_button", "text_search")
    }
}
