/*
 * Declares a settings interface bound by @Settings to the key image_search_request_demotion, with
 * a required string getter.
 */
package com.dalralor.entrance.util

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "image_search_request_demotion")
interface IPageSearchSettings: ISettings, com.dalralor.hybrid.settings.a {
    override fun getSettingsString(): String
}
