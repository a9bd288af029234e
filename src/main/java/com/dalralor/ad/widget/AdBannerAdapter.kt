/*
 * Binds BannerData items to image pages of the carousel. Each holder wraps an ImageLoadView that
 * fills its parent and fits the image centred. Binding builds an image request from the item's
 * resource, which may be a Uri, a URL string or a drawable resource id. The request shows a
 * placeholder while it loads. Once the image loads, the adapter reports a banner show with the
 * page name, the item's addsFrom value and its position.
 */
package com.dalralor.ad.widget

import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.dalralor.ad.R
import com.dalralor.ad.tracking.AdEventReporter
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderListener
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.facebook.common.util.UriUtil
import com.facebook.drawee.drawable.ScalingUtils
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 广告Banner适配器
 * 用于加载和显示轮播广告图片
 *
 * @param data 广告数据列表
 */
class AdBannerAdapter(data: List<BannerData>, private val pageName: String) :
    BannerImageAdapter<BannerData>(data) {

    /**
     * 创建ViewHolder
     *
     * @param parent 父控件
     * @param viewType 视图类型
     * @return 广告Banner的ViewHolder
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        return BannerImageHolder(ImageLoadView(parent.context)).apply {
            this.imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.imageView.scaleType = ImageView.ScaleType.FIT_CENTER

            (this.imageView as? ImageLoadView)?.apply {
                // The drawee hierarchy scales the loaded image on its own, separate from
                // ImageView.scaleType, so it gets the same fit-centre setting.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            }
        }
    }

    /**
     * 绑定数据到视图
     *
     * @param holder ViewHolder
     * @param bannerData 广告数据
     * @param position 位置
     * @param size 大小
     */
    override fun onBindView(holder: BannerImageHolder, bannerData: BannerData, position: Int, size: Int) {
        holder.bindBannerItem(bannerData, position, size)
    }

    /**
     * 扩展函数：绑定广告Banner条目到ViewHolder
     * 统一处理所有资源类型（Uri、String、资源ID）
     */
    private fun BannerImageHolder.bindBannerItem(
        bannerData: BannerData,
        position: Int,
        size: Int
    ) {
        this.imageView.let {
            // If the holder's view is not an ImageLoadView, the builder gets null; the loading
            // indicator is turned off for every item.
            ImageRequestBuilder2(it as? ImageLoadView)
                .setLoadingIndicator(false)
        }.apply {
            // A resource of any other type sets no source. A resource id such as a drawable Int is
            // first turned into a resource Uri.
            when (bannerData.resource) {
                is Uri -> setUri(bannerData.resource)
                is String -> setUrl(bannerData.resource)
                is Int -> setUri(UriUtil.getUriForResourceId(bannerData.resource))
            }
        }.run {
            ImageLoaderUtil.load(
                this
                    .setPlaceholder(R.drawable.ad_banner_placeholder)
                    .setListener(object : ImageLoaderListener {
                        override fun onSuccess(bitmap: Bitmap?) {
                            // Each bind starts a new load, so a page that is bound again reports
                            // another show when its image loads.
                            AdEventReporter.reportBannerShow(pageName, bannerData.addsFrom, position)
                        }

                        override fun onFailure(throwable: Throwable?) {

                        }
                    })
                    .build()
            )
        }
    }
}
