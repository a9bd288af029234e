/*
 * Inflates a menu row layout from getLayoutId and keeps the inflated view, so that subclasses can
 * find child views through getView. The view is null until inflateView runs.
 */
package com.dalralor.platform.base.drawer.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class MenuViewProvider {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Set by inflateView; a second inflation overwrites it, so one provider tracks only its latest
   * row.
   */
  private var view: View? = null

  abstract fun getLayoutId(): Int

  fun getView(): View? {
    return this.view
  }

  abstract fun getIconView(): ImageView?

  abstract fun getTitleView(): TextView?

  abstract fun getRedDotView(): View?

  abstract fun getRightIconView(): ImageView?

  abstract fun getExtraView(): View?

  fun inflateView(container: ViewGroup): View {
    val proxy = PatchProxy.proxy(
      arrayOf<Any?>(container),
      this,
      changeQuickRedirect,
      false,
      6326
    )
    if (proxy.isSupported) return proxy.result as View

    // attachToRoot is false because the RecyclerView adds the row itself; the container only
    // supplies the context and layout params.
    val inflate = LayoutInflater.from(container.context)
      .inflate(getLayoutId(), container, false)
    this.view = inflate
    return inflate
  }
}
