/*
 * Wraps a GMNativeAd, captures its express view once, and turns its callbacks into page-level
 * reporting and a size callback. Show and click events go to AdEventReporter under the page name.
 * A successful render forwards the size to renderListener, which must be set before render is
 * called for the size to be used. A dislike selection runs a callback that is held only weakly.
 */
package com.dalralor.ad.feed

import android.app.Activity
import android.view.View
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.ss.android.agilelogger.ALog
import com.dalralor.ad.tracking.AdEventReporter
import java.lang.ref.WeakReference

open class NativeExpressEntity(
    private val pageName: String,
    private val nativeAd: GMNativeAd
) {
    /**
     * Set by the holder's dislike callback; once true, FeedViewHolder.bind skips rendering.
     */
    var rendered = false
    val expressView: View?
    private val logTag = "BaseNativeExpressEntity"
    var renderListener: ((width: Float, height: Float) -> Unit)? = null

    init {
        expressView = nativeAd.expressView
        nativeAd.setNativeAdListener(object : GMNativeExpressAdListener {
            override fun onAdShow() {
                ALog.d(logTag, "")
                AdEventReporter.reportBannerShow(pageName, "")
            }

            override fun onAdClick() {
                ALog.d(logTag, "")
                AdEventReporter.reportBannerClick(pageName, "1")
            }

            override fun onRenderSuccess(width: Float, height: Float) {
                ALog.d(logTag, "onRenderSuccess width =$width height =$height")
                renderListener?.invoke(width, height)
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
            }
        })
    }

    fun render() {
        nativeAd.render()
    }

    fun destroy() {
        nativeAd.destroy()
    }

    fun bindDislikeCallback(activity: Activity, callback: () -> Unit) {
        // Ads without dislike support get no callback, so the caller's lambda never runs for them.
        if (nativeAd.hasDislike()) {
            nativeAd.setDislikeCallback(
                activity, DislikeCallback(callback)
            )
        }
    }

    class DislikeCallback(private val callback: WeakReference<() -> Unit>) : GMDislikeCallback {
        constructor(callback: () -> Unit) : this(WeakReference<() -> Unit>(callback))

        override fun onSelected(position: Int, value: String?) {
            // Does nothing if the lambda has already been collected.
            callback.get()?.invoke()
        }

        override fun onShow() {
        }

        override fun onCancel() {
        }

        override fun onRefuse() {
        }
    }
}
