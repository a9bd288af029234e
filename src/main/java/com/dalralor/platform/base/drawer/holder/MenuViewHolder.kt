/*
 * Binds a DrawerItem to a RecyclerView row whose layout and child views come from a
 * MenuViewProvider. The constructor inflates the row through provider.inflateView before the
 * property initializers run, so the provider's getters can find their views. bind then sets the
 * icon, title, red dot and the visibility of the divider and right icon, and it sets the click
 * listener. A missing child view is skipped through safe calls.
 */
package com.dalralor.platform.base.drawer.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.base.drawer.DrawerAdapter.OnItemClickListener

open class MenuViewHolder(private val provider: MenuViewProvider, private val viewGroup: ViewGroup) :
  RecyclerView.ViewHolder(provider.inflateView(viewGroup)) {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * The superclass constructor argument, provider.inflateView, is evaluated before these
   * initializers, so getView is already set when the getters run.
   */
  private var iconView: ImageView? = provider.getIconView()
  private var titleView: TextView? = provider.getTitleView()
  private var redDotView: View? = provider.getRedDotView()
  private var rightIconView: ImageView? = provider.getRightIconView()
  private var extraView: View? = provider.getExtraView()

  fun bind(
    item: DrawerItem?,
    position: Int,
    listener: OnItemClickListener?
  ) {
    val proxy = PatchProxy.proxy(
      arrayOf<Any?>(item, position, listener),
      this,
      changeQuickRedirect,
      false,
      6328
    )
    if (proxy.isSupported) return
    // A null item leaves the row exactly as it was last bound.
    if (item == null) return
    // A null leftIconRes leaves the previous image in place, which in a recycled row is the image
    // of whatever item was bound before.
    item.leftIconRes?.let {
      iconView?.setImageResource(it)
    }
    if (item.canShowRedDot) {
      redDotView?.visibility = View.VISIBLE
    } else {
      redDotView?.visibility = View.GONE
    }
    titleView?.text = item.title
    if (item.showDivider) {
      extraView?.let {
        ViewUtils.setVisible(it)
      }
    } else {
      extraView?.let {
        ViewUtils.setGone(it)
      }
    }
    if (item.showRightIcon) {
      rightIconView?.let {
        ViewUtils.setVisible(it)
      }
    } else {
      rightIconView?.let {
        ViewUtils.setGone(it)
      }
    }
    // Each bind replaces the listener, so a click reports the item and position from the latest
    // bind.
    itemView.setOnClickListener {
      listener?.onItemClick(item, position)
    }
  }
}
