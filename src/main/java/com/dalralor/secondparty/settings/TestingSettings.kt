/*
 * Declares settings registered under the "testKey" key, with a single string field, testString.
 */
package com.dalralor.secondparty.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "testKey")
interface TestingSettings : ISettings {
    /**
     * 测试字段
     */
    val testString: String
}
