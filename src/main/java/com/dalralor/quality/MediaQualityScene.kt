/*
 * SceneInfo for media features: the major scene is always Media, the business type is common, and
 * the minor scene is the entry's name.
 */
package com.dalralor.quality

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dallaren.quality.SceneInfo

/**
 * 媒体质量场景枚举
 */
enum class MediaQualityScene : SceneInfo {

    Image,

    ASR,

    OCR,

    TakePhoto;

    override fun getMajorScene(): String = "Media"

    /**
     * Returns name unless the proxy answers, so TakePhoto reports TakePhoto; renaming an entry
     * changes the reported data.
     */
    override fun getMinorScene(): String {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8016)
            return if (proxy.isSupported) proxy.result as String else name
        }

    override fun getBusinessType(): String = "common"

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
