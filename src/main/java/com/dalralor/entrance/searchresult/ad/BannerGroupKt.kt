/*
 * Extension entry point that forwards a BannerGroup and factory to BannerEntityConverter.convert,
 * so callers such as convertToAdGuide get the same empty-list and interval rules.
 */
package com.dalralor.entrance.searchresult.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.feed.BannerData
import com.dalralor.ad.widget.BannerData as Data
import com.dalralor.xxy.model.nano.BannerGroup

private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * 转换成[BannerData]及其子类，具体转换成什么类型交给实现者处理
 */
fun <T : BannerData> BannerGroup.convertToBannerEntity(
    factory: (List<Data>, Long) -> T
): T? {
    // A supported PatchProxy result is returned in place of the forwarding call.
    val result = PatchProxy.proxy(arrayOf(this, factory), null, changeQuickRedirect, true, 3058)
    if (result.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return result.result as T?
    }
    return BannerEntityConverter.convert(this, factory)
}
