/*
 * A base fragment that inflates the layout from getLayoutId in onCreateView and then runs the
 * subclass hooks prepare, initViews and initListeners, in that order, from onViewCreated. Every
 * step is skipped once the initialized flag is true, and onCreateView resets that flag to false.
 * findCachedView keeps a per-fragment map from view id to view, which onDestroyView empties. Each
 * method first asks PatchProxy.proxy, and when the result reports isSupported it returns at once,
 * returning the proxy's result where the method has one.
 */
package com.dalralor.platform.base.arch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * A fast fragment common implementation.
 *
 * @property initialized whether has been initialized.
 *
 * fragment 初始化流程:
 * onAttach
 * onCreate(Bundle)
 * onCreateView(LayoutInflater, ViewGroup, Bundle)  用LayoutInflater返回View
 * onActivityCreated(Bundle) 返回view初始化之后，可以进行View操作，例如viewPageadaptor
 * onViewStateRestored(Bundle) 用于恢复view的操作
 *onStart
 * onResume
 *onPause
 * onSaveInstanceState(Bundle)
 * onStop
 *onDestroyView
 * onDestroy
 * onDetach
 */
abstract class AbsBaseFragment : Fragment() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  private var initialized: Boolean = false

  /**
   * Created lazily by findCachedView; it maps ids to views of the current view hierarchy only.
   */
  private var viewCache: HashMap<Int, View?>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(savedInstanceState),
      this,
      changeQuickRedirect,
      false,
      6360
    )
    if (proxy.isSupported) {
      return
    }
    if (initialized) return
    // onPreCreate runs before super.onCreate, so a subclass can act before the framework's own
    // creation work.
    onPreCreate()
    super.onCreate(savedInstanceState)
  }

  override fun onViewCreated(
    view: View, savedInstanceState: Bundle?
  ) {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(view, savedInstanceState),
      this,
      changeQuickRedirect,
      false,
      6363
    )
    if (proxy.isSupported) {
      return
    }
    super.onViewCreated(view, savedInstanceState)
    // The initialized flag is checked again after each hook, so setting it in prepare or initViews
    // stops the steps that follow.
    if (initialized) return
    prepare()
    if (initialized) return
    initViews(view, savedInstanceState)
    if (initialized) return
    initListeners(view)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(inflater, container, savedInstanceState),
      this,
      changeQuickRedirect,
      false,
      6365
    )
    if (proxy.isSupported) {
      return proxy.result as View?
    }
    super.onCreateView(inflater, container, savedInstanceState)
    initialized = false
    // Inflated with attachToRoot false because the fragment attaches the returned view itself;
    // onViewInflated sees the view before it is returned.
    return inflater.inflate(getLayoutId(), container, false).also { onViewInflated(it) }
  }

  open fun onViewInflated(view: View) {}

  open fun findCachedView(viewId: Int): View? {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(viewId),
      this,
      changeQuickRedirect,
      false,
      6361
    )
    if (proxy.isSupported) {
      return proxy.result as View?
    }
    if (viewCache == null) {
      viewCache = HashMap<Int, View?>()
    }
    // A hit returns the cached view. On a miss with no fragment view, it returns null and caches
    // nothing. Otherwise the findViewById result is stored, so a second call for the same id skips
    // the lookup. A null lookup result is stored too, but it reads back as a miss and is looked up
    // again.
    return viewCache!![viewId] ?: (view ?: return null).findViewById<View>(viewId).also { viewCache!![viewId] = it }
  }

  open fun clearViewCache() {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(),
      this,
      changeQuickRedirect,
      false,
      6359
    )
    if (proxy.isSupported) {
      return
    }
    viewCache?.clear()
  }

  override fun onDestroyView() {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(),
      this,
      changeQuickRedirect,
      false,
      6364
    )
    if (proxy.isSupported) {
      return
    }
    super.onDestroyView()
    // Cleared after the view is destroyed, so views from the old hierarchy are not handed out
    // after the view is recreated.
    clearViewCache()
  }

  open fun onPreCreate() {}

  abstract fun prepare()

  abstract fun initViews(view: View, savedInstanceState: Bundle?)

  abstract fun initListeners(view: View)

  abstract fun getLayoutId(): Int
}
