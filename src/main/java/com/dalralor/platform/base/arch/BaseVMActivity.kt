/*
 * Builds a view model of type VM, binds it to this activity's lifecycle, context and intent, and
 * turns its LoadingState2 stream into a full-screen loading overlay. onCreate touches viewModel
 * before super.onCreate, so the instance exists and launch extras are parsed first. initViews then
 * attaches the state observer before onInitData runs. Show, Hide and Error call overridable hooks
 * that show, hide or configure the overlay when the state asks for it. The overlay's retry button
 * replays the failed request through the view model.
 */
package com.dalralor.platform.base.arch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.bytedance.common.utility.NetworkUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.createLazy

/**
 * 带有"加载中"状态参数的基础[AbsBaseActivity]，约定：
 * 1，在[ViewModel]中，呼叫[BaseViewModel.requestWithCreator]
 * 2，若需加载中/隐藏视图，可通过控制[BaseViewModel.state]自动显示/隐藏
 */
abstract class BaseVMActivity<VM : BaseViewModel> : AbsBaseActivity() {

  /**
   * The instance comes from initStartAnim on first access and is bound before anyone uses it.
   * onCreate reads it before super.onCreate, so initStartAnim must not depend on anything that
   * super.onCreate sets up.
   */
  val viewModel: VM by createLazy {
    initStartAnim().apply {
      observeLifecycle(this@BaseVMActivity.lifecycle)
      setContext(this@BaseVMActivity)
      setIntent(this@BaseVMActivity.intent)
    }
  }
  private var loadingView: LoadingView? = null

  override fun initViews() {
    // Registering the observer first lets states posted by requests started in onInitData reach
    // the overlay.
    observeState()
    onInitData()
  }

  abstract fun initStartAnim(): VM

  /**
   * 界面做初始数据
   */
  open fun onInitData() {
  }

  /**
   * 手动显示加载中界面。
   */
  open fun showLoading() {
    getLoadingView()?.showLoading()
  }

  /**
   * 隐藏加载中界面。
   */
  open fun hideLoading() {
    getLoadingView()?.hideLoading()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // 在界面创建前把启动参数交给 ViewModel
    viewModel.parseExtJson(intent.extras)
    super.onCreate(savedInstanceState)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    viewModel.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * 通过ViewModel 观察 [BaseViewModel.state] 的内容变化来决定隐藏/显示出当前页面的情况。
   * 尤其是在数据请求时，显示网络请求失败的界面提示等
   */
  private fun observeState() {
    viewModel.getState().observe(this, Observer { loadingStatus ->
      when (loadingStatus) {
        is LoadingState2.Show -> {
          onLoadingShown(loadingStatus.isInvokeLoadingView, loadingStatus.payload)
        }
        is LoadingState2.Hide -> {
          onLoadingHidden(loadingStatus.isInvokeLoadingView, loadingStatus.payload)
        }
        is LoadingState2.Error -> {
          onLoadError(
            loadingStatus.isInvokeLoadingView,
            loadingStatus.throwable,
            loadingStatus.requestCreator,
            loadingStatus.payload
          )
        }
      }
    })
  }

  /**
   * 当加载中时，显示[LoadingView]
   */
  open fun onLoadingShown(isInvokeLoading: Boolean, payload: Any?) {
    if (isInvokeLoading) {
      showLoading()
    }
  }

  /**
   * 当加载完毕时，显示主界面
   */
  open fun onLoadingHidden(isInvokeLoading: Boolean, payload: Any?) {
    if (isInvokeLoading) {
      hideLoading()
    }
  }

  /**
   * 在请求失败时，显示，默认显示[LoadingView]错误界面，允许子类通过重写此方法进行轻量修改（如自定义提示内容等）。
   */
  open fun onLoadError(
    isInvokeLoading: Boolean,
    throwable: Throwable?,
    requestCreator: RequestAndResponseRecord<out Any?>?,
    payload: Any?
  ) {
    // States that do not ask for the overlay are ignored here. Subclasses can still react to them
    // by overriding this method.
    if (!isInvokeLoading) {
      return
    }
    getLoadingView()?.let {
      // showError fills the shared params first, so onLoadingViewReady already sees the retry and
      // back listeners.
      showError(throwable, requestCreator)
      // 自定义默认错误消息内容
      onLoadingViewReady(it, it.loadingViewParams, payload)
    }
  }

  /**
   * 在[showError]之后，初始化[LoadingView]时将调用此方法
   *
   * @param loadingViewParam 该参数是[showError]中设置过的
   */
  open fun onLoadingViewReady(
    loadingView: LoadingController,
    loadingViewParam: LoadingViewParams,
    payload: Any?
  ) {
    // By default this only resets the overlay with the params set by showError.
    loadingView.resetLoading()
  }

  open fun getLoadingView(): LoadingController? {
    // The overlay is built once, stretched over android.R.id.content, and cached. If the content
    // view is missing, it is still cached but never attached.
    if (loadingView == null) {
      val loadingView = LoadingView(this)
      val layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      findViewById<ViewGroup>(android.R.id.content)?.addView(loadingView, layoutParams)
      this.loadingView = loadingView
    }
    return loadingView
  }

  open fun showError(throwable: Throwable?, requestCreator: RequestAndResponseRecord<*>?) {
    getLoadingView()?.let { loadingView ->
      loadingView.loadingViewParams?.apply {
        // Availability is recorded when the error arrives, so it reflects the connection at the
        // moment the request failed.
        netAvailable = NetworkUtils.isNetworkAvailable(ContextUtils.getAppContext())
        retryClickListener = View.OnClickListener {
          // Retry replays the same recorded request through the view model. When there is no
          // record, the button does nothing.
          requestCreator?.let { viewModel.requestWithCreator(requestCreator) }
        }
        backClickListener = View.OnClickListener {
          onBackPressed()
        }
      }
    }
  }

  private var viewCache: HashMap<Int, View?>? = null

  override fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = hashMapOf()
    }
    // A failed lookup is stored as null, so a missing id is searched again on every call instead
    // of being remembered.
    var cache = viewCache!![id]
    if (cache == null) {
      cache = findViewById(id)
      viewCache!![id] = cache
    }
    return cache
  }
}
