/*
 * Hosts a native express ad view in a FrameLayout container and sizes it once the ad reports its
 * rendered size. bind keeps the entity weakly, sets a render listener that moves the express view
 * into the container, then calls render. Once the ad is disliked, the entity is marked rendered
 * and the container is emptied, so later binds return early.
 */
package com.dalralor.ad.feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.msdk.api.UIUtils
import com.ss.android.agilelogger.ALog
import com.dalralor.ad.R
import com.dalralor.foundation.AppUtils
import java.lang.ref.WeakReference

open class FeedViewHolder<E : NativeExpressEntity>(parent: ViewGroup) {

    private val tag = "AdViewHolder"
    val itemView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.ad_feed_item, parent, false)
    private var entityRef: WeakReference<E>? = null
    /**
     * Kept as a field so the weakly held lambda inside the dislike callback stays reachable for
     * the life of this holder.
     */
    private val removeCallback: () -> Unit = {
        entityRef?.get()?.rendered = true
        itemView.findViewById<FrameLayout>(R.id.flAdContainer)?.removeAllViews()
    }

    open fun bind(data: E, pos: Int) {

        this.entityRef = WeakReference(data)
        if (data.rendered) {
            return
        }
        // In the render listener, a width of -1 with a height of -2 keeps those values as layout
        // params. Any other size is scaled to the screen width; for example, 300 by 150 on a
        // 1080-pixel screen gives 1080 by 540.
        val expressView: View? = data.expressView
        if (expressView?.parent == itemView.findViewById<FrameLayout>(R.id.flAdContainer)) {
            // 原来渲染过
        } else {
            // 新的渲染
            data.expressView?.let { ev ->
                data.renderListener = { width, height ->
                    val other = width.toInt() != -1 || height.toInt() != -2
                    val targetWidth: Int =
                        if (other) UIUtils.getScreenWidth(
                            AppUtils.getAppHelper().application
                        ) else -1
                    val targetHeight =
                        if (other) (targetWidth * height / width).toInt() else -2
                    (ev.parent as? ViewGroup)?.removeView(ev)
                    itemView.findViewById<FrameLayout>(R.id.flAdContainer)?.removeAllViews()
                    itemView.findViewById<FrameLayout>(R.id.flAdContainer)
                        ?.addView(ev, FrameLayout.LayoutParams(targetWidth, targetHeight))
                    ALog.d(
                        "BaseNativeExpressEntity",
                        "adholder width = $targetWidth height =$targetHeight"
                    )
                    val context = itemView.context

                    if (context is Activity) {
                        data.bindDislikeCallback(context, removeCallback)
                    }
                }
            }

            data.render()
        }
    }
}
