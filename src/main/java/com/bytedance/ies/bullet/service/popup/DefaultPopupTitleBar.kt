/*
 * Inflates the popup title bar layout into this FrameLayout and hands its back button, title and
 * root to TitleBarProvider callers. Views are looked up by ID through a small map cache, so
 * repeated getter calls do not walk the view tree again.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ies.bullet.service.base.TitleBarProvider
import com.bytedance.ies.bullet.ui.common.view.AutoRTLImageView
import java.util.HashMap

/**
 * 默认的自定义导航栏
 *
 */
internal class DefaultPopupTitleBar(context: Context) : FrameLayout(context), TitleBarProvider.TitleBar {

    init {
        LayoutInflater.from(context).inflate(R.layout.bullet_popup_base_title_bar, this, true)
    }

    override fun getTitleBarRoot(): View = this

    /**
     * The back view is cast to AutoRTLImageView, so the layout must use that type for this ID.
     */
    override fun getBackView(): ImageView? = findViewCached(R.id.popup_iv_back) as AutoRTLImageView?

    override fun getTitleView(): TextView? = findViewCached(R.id.popup_tv_title) as TextView?

    override fun setTitleBarBackgroundColor(color: Int) {
        (findViewCached(R.id.popup_title_bar_root_view) as FrameLayout).setBackgroundColor(color)
    }

    /**
     * The default title is applied only when the title view exists and its text is still empty, so
     * any title set earlier is kept.
     */
    override fun setDefaultTitle(defaultTitle: CharSequence) {
        //设置导航栏标题
        val tv = getTitleView()
        if (tv != null) {
            if (tv.text.isEmpty()) {
                tv.text = defaultTitle
            }
        }
    }

    /**
     * Maps a view ID to its view. A missing view is stored as null, which reads the same as a
     * miss, so that ID is searched again on every call.
     */
    private var viewCache = HashMap<Int, View?>()

    private fun findViewCached(id: Int): View? {
        val cached = viewCache[id]
        // Example: the first getTitleView call runs findViewById and stores the result. Later
        // calls return the stored view without searching.
        return if (cached == null) {
            val view = findViewById<View?>(id)
            viewCache[id] = view
            view
        } else cached
    }
}
