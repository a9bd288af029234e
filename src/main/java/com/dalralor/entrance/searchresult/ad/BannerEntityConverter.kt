/*
 * Maps a BannerGroup's banner list to banner widget data, then lets the caller's factory build the
 * final BannerData subtype.
 */
package com.dalralor.entrance.searchresult.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.ad.feed.BannerData
import com.dalralor.ad.widget.BannerData as Data
import com.dalralor.xxy.model.nano.BannerGroup

/**
 * [BannerGroup]通用转换方法
 */
object BannerEntityConverter {

    private var changeQuickRedirect: ChangeQuickRedirect? = null

    fun <T : BannerData> convert(
        bannerGroup: BannerGroup,
        factory: (List<Data>, Long) -> T
    ): T? {
        val result = PatchProxy.proxy(arrayOf(bannerGroup, factory), this, changeQuickRedirect, false, 3057)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as T?
        }
        // A null or empty list yields null and the factory is never called; each banner keeps its
        // image URL, name and schema, in list order.
        return bannerGroup.bannerList.takeIf { it.isNullOrEmpty().not() }?.let { bannerList ->
            val banners = bannerList.map { banner ->
                // 滚动 Banner 数据
                Data(
                    banner.imageUrl,
                    banner.name,
                    banner.schema
                )
            }
            // A zero or negative intervalMs falls back to 3000 ms: for example, -1 gives 3000L,
            // while 5000 gives 5000L.
            return factory(banners, bannerGroup.intervalMs.takeIf { it > 0 }?.toLong() ?: 3000L)
        }
    }
}
