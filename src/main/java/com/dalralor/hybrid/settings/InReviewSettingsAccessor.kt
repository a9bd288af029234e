/*
 * Reads review-mode settings through a single shared instance: one flag and two string lists, all
 * taken from the JSON that the SettingsHolder base provides for IInReviewSettings. Every getter
 * first lets PatchProxy supply its result.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * 审核配置访问器
 */
class InReviewSettingsAccessor private constructor() : SettingsHolder<IInReviewSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = InReviewSettingsAccessor()
    }

    override fun getSettingsClass() = IInReviewSettings::class.java

    /**
     * 获取是否审核
     * @return 是否审核
     */
    fun isInReview(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5379)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Only an in_review value that reads as the integer 1 gives true. For example, 0, 2, a
        // missing key or a null JSON all give false, because null == 1 is false.
        val json = this.getSettingsJson()
        return json?.optInt("in_review", 0) == 1
    }

    /**
     * 获取场景
     * @return 场景
     */
    fun getScenes(): Array<String>? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5378)
        if (result.isSupported) {
            return result.result as Array<String>?
        }
        // A null JSON, a missing scene key or an empty array all give null rather than an empty
        // array. Elements that are not strings become "", so the result keeps the array's length;
        // for example, ["a", 3] gives ["a", ""].
        val json = this.getSettingsJson()
        val scenesArray = json?.optJSONArray("scene")
        return if (scenesArray != null && scenesArray.length() > 0) {
            Array(scenesArray.length()) { i ->
                scenesArray.get(i) as? String ?: ""
            }
        } else null
    }

    /**
     * 获取渠道
     * @return 渠道
     */
    fun getChannels(): Array<String>? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5380)
        if (result.isSupported) {
            return result.result as Array<String>?
        }
        // The channel list follows the same rules as getScenes. It returns null when the array is
        // absent or empty, and any element that is not a string becomes "".
        val json = this.getSettingsJson()
        val channelsArray = json?.optJSONArray("channel")
        return if (channelsArray != null && channelsArray.length() > 0) {
            Array(channelsArray.length()) { i ->
                channelsArray.get(i) as? String ?: ""
            }
        } else null
    }
}
