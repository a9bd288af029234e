/*
 * Supplies the entrance menu layout for a drawer row and finds its icon, title, red dot and right
 * icon views inside the view held by the base provider. Every lookup goes through getView, so it
 * returns null until inflateView has run. getExtraView always returns null, so this row has no
 * divider view to show or hide.
 */
package com.dalralor.platform.base.drawer.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.platform.R

class EntranceMenuProvider : MenuViewProvider() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun getLayoutId(): Int = R.layout.entrance_menu_layout

  override fun getIconView(): ImageView? {
    val proxy = PatchProxy.proxy(
      arrayOf<Any?>(),
      this,
      changeQuickRedirect,
      false,
      6331
    )
    // When the proxy reports isSupported, its result replaces the lookup.
    if (proxy.isSupported) return proxy.result as ImageView?

    return getView()?.findViewById(R.id.menuIv)
  }

  override fun getTitleView(): TextView? {
    val proxy = PatchProxy.proxy(
      arrayOf<Any?>(),
      this,
      changeQuickRedirect,
      false,
      6332
    )
    if (proxy.isSupported) return proxy.result as TextView?

    return getView()?.findViewById(R.id.menuTv)
  }

  override fun getRedDotView(): View? {
    val proxy = PatchProxy.proxy(
      arrayOf<Any?>(),
      this,
      changeQuickRedirect,
      false,
      6330
    )
    if (proxy.isSupported) return proxy.result as View?

    return getView()?.findViewById(R.id.redDotIv)
  }

  override fun getRightIconView(): ImageView? {
    val proxy = PatchProxy.proxy(
      arrayOf<Any?>(),
      this,
      changeQuickRedirect,
      false,
      6329
    )
    if (proxy.isSupported) return proxy.result as ImageView?

    return getView()?.findViewById(R.id.menuRightIv)
  }

  /**
   * No extra view exists in this layout, so the holder's showDivider handling does nothing for
   * these rows.
   */
  override fun getExtraView(): View? {
    return null
  }
}
