/*
 * Declares a local experiment marked @Settings(a = "testAB"): getRes returns the chosen group's
 * result, and isVid1 and getVid2 are annotated as its variant values.
 */
package com.dalralor.secondparty.settings

import com.bytedance.news.common.settings.api.annotation.ILocalSettings
import com.bytedance.news.common.settings.api.annotation.LocalClientResultGetter
import com.bytedance.news.common.settings.api.annotation.LocalClientVidSettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "testAB")
interface TestLocalAB : ILocalSettings {
    @LocalClientResultGetter
    fun getRes(): Int

    @LocalClientVidSettings
    fun isVid1(): Int

    @LocalClientVidSettings
    fun getVid2(): Int
}
