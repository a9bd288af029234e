/*
 * Reads page search limits through a single shared instance, from the JSON that the SettingsHolder
 * base provides for IPageSearchSettings. One getter returns a forbidden flag and the other a
 * count. Both getters first let PatchProxy supply their result.
 */
package com.dalralor.hybrid.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.hybrid.settings.base.SettingsHolder

/**
 * 页面搜索配置访问器
 */
class PageSearchSettingsAccessor private constructor() : SettingsHolder<IPageSearchSettings>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val instance = PageSearchSettingsAccessor()
    }

    override fun getSettingsClass() = IPageSearchSettings::class.java

    /**
     * 获取页面搜索是否被禁止
     * @return 页面搜索是否被禁止
     */
    fun isPageSearchForbidden(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5382)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Search counts as forbidden only when isPageSearchForbidden reads as the integer 1. A
        // value of 0, any other number, a missing key or a null JSON all give false.
        val json = this.getSettingsJson()
        return json?.optInt("isPageSearchForbidden", 0) == 1
    }

    /**
     * 获取praiseSearchCount配置值，默认50
     * @return praiseSearchCount配置值
     */
    fun getPraiseSearchCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5383)
        if (result.isSupported) {
            return result.result as Int
        }
        // The count falls back to 50 when the JSON is null or the key is missing or not numeric.
        // Any stored integer, including 0 or a negative one, is returned as it is.
        val json = this.getSettingsJson()
        return json?.optInt("praiseSearchCount", 50) ?: 50
    }
}
