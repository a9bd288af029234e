/*
 * Supplies the views of one row in the search result more-info menu to the MenuViewProvider base,
 * looking each one up by id in the inflated item layout. Each getter returns null while getView()
 * is null, and the red dot slot always returns null.
 */
package com.dalralor.entrance.searchresult.moreinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.platform.base.drawer.holder.MenuViewProvider

class MoreInfoItemView : MenuViewProvider() {

    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Every id lookup below depends on this layout, so changing it means keeping leftIv, titleTv,
     * rightIv and divider in step.
     */
    override fun getLayoutId(): Int = R.layout.entrance_search_result_more_info_item

    override fun getIconView(): ImageView? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4205)
        if (result.isSupported) {
            return result.result as ImageView?
        }
        return getView()?.findViewById(R.id.leftIv)
    }

    override fun getTitleView(): TextView? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4206)
        if (result.isSupported) {
            return result.result as TextView?
        }
        return getView()?.findViewById(R.id.titleTv)
    }

    override fun getRedDotView(): View? = null

    override fun getRightIconView(): ImageView? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4203)
        if (result.isSupported) {
            return result.result as ImageView?
        }
        return getView()?.findViewById(R.id.rightIv)
    }

    override fun getExtraView(): View? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4204)
        if (result.isSupported) {
            return result.result as View?
        }
        // The extra view slot is filled with the divider line rather than a content view.
        return getView()?.findViewById(R.id.divider)
    }
}
