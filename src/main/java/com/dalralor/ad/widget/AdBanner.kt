package com.dalralor.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter

/**
 * 广告Banner控件
 * 用于在应用内显示轮播广告
 *
 * @param context 上下文
 * @param attrs 属性集
 * @param defStyleAttr 默认样式
 */
class AdBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner<BannerData, BannerImageAdapter<BannerData>>(context, attrs, defStyleAttr)
