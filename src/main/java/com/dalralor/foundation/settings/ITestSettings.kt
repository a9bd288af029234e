/*
 * Declares a settings interface whose testString MiniWindowSettings parses as JSON text.
 */
package com.dalralor.foundation.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

//一个setting的例子
@Settings(a = "testKey")
interface ITestSettings : ISettings {

    val testString: String
}
