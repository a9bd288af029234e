/*
 * A base fragment that owns a lazily created view model and mirrors the model's loading state onto
 * a full-screen loading view. The view model is built on first read of viewModel, gets the
 * fragment's lifecycle and context, and is then handed the arguments in onCreate and activity
 * results later. Once the view exists, each Show, Hide or Error state first calls onDataChanged
 * and then shows, hides or resets the loading view, but only when the state's isInvokeLoadingView
 * flag is set. A view lookup cache is emptied whenever the view is destroyed.
 */
package com.dalralor.platform.base.arch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.bytedance.common.utility.NetworkUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.MiscUtils

abstract class BaseVMFragment<VM : BaseViewModel> : AbsBaseFragment() {

    /**
     * Becomes true only after observeUiState and onViewReady have both run.
     */
    private var viewCreated: Boolean = false
    private var loadingView: LoadingView? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * setContext is skipped if the fragment has no context at the moment of the first read.
     */
    private val viewModelLazy: Lazy<VM> = MiscUtils.createLazy {
        createViewModel().apply {
            observeLifecycle(this@BaseVMFragment.lifecycle)
            this@BaseVMFragment.context?.let { setContext(it) }
        }
    }

    open fun showError(
        isInvokeLoadingView: Boolean,
        throwable: Throwable?,
        requestCreator: RequestAndResponseRecord<*>?,
        payload: Any?
    ) {
        // Error states that opt out of the loading view stop here, after onDataChanged has already
        // run.
        if (!isInvokeLoadingView) {
            return
        }

        getLoadingView()?.let { loadingController ->
            setupLoadingActions(requestCreator)
            applyLoadingParams(loadingController, loadingController.loadingViewParams, payload)
        }
    }

    // Lazily attaches a full-screen loading view to the activity's content container.
    open fun getLoadingView(): LoadingController? {
        val activity = this.activity ?: return null
        // Built once per fragment instance and added to the activity's content root rather than to
        // the fragment's view, so it covers the whole screen and onDestroyView does not remove it.
        if (loadingView == null) {
            val lv = LoadingView(activity)
            val params = LoadingViewParams(
                fullWrapContent = true
            )
            lv.loadingViewParams = params
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            activity.findViewById<ViewGroup>(android.R.id.content)?.addView(lv, layoutParams)
            loadingView = lv
        }
        return loadingView
    }

    private fun observeUiState() {
        // Bound to viewLifecycleOwner, so a recreated view subscribes again and is handed the
        // latest state.
        viewModel.getState().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is LoadingState2.Show -> {
                    onDataChanged(state.payload)
                    showLoadingIf(state.isInvokeLoadingView, state.payload)
                }
                is LoadingState2.Hide -> {
                    onDataChanged(state.payload)
                    hideLoadingIf(state.isInvokeLoadingView, state.payload)
                }
                is LoadingState2.Error -> {
                    onDataChanged(state.payload)
                    showError(state.isInvokeLoadingView, state.throwable, state.requestCreator, state.payload)
                }
            }
        })
    }

    open fun showLoading() {
        getLoadingView()?.showLoading()
    }

    open fun hideLoading() {
        getLoadingView()?.hideLoading()
    }

    /**
     * Unlike showError, this resets the view without setting the retry, back or network fields.
     */
    fun simpleErrorView(payload: Any? = null) {
        getLoadingView()?.let { loadingController ->
            applyLoadingParams(loadingController, loadingController.loadingViewParams, payload)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.parseExtJson(arguments)
    }

    private fun setupLoadingActions(retryCreator: RequestAndResponseRecord<*>?) {
        getLoadingView()?.loadingViewParams?.apply {
            // Network availability is sampled when the error arrives, not when the user clicks.
            netAvailable = NetworkUtils.isNetworkAvailable(ContextUtils.getAppContext())
            retryClickListener = View.OnClickListener {
                // With a null creator the retry click does nothing.
                retryCreator?.let {
                    viewModel.requestWithCreator(it)
                }
            }
            backClickListener = View.OnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    fun updateLoadingParams(paramsProvider: LoadingViewParams.() -> Unit) {
        getLoadingView()?.loadingViewParams?.let {
            paramsProvider.invoke(it)
            // Writes the edited params back through the property before showLoading displays them.
            getLoadingView()?.loadingViewParams = it
            showLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUiState()
        onViewReady()
        viewCreated = true
    }

    open fun hideLoadingIf(
        isInvokeLoadingView: Boolean,
        payload: Any?
    ) {
        if (isInvokeLoadingView) {
            hideLoading()
        }
    }

    open fun showLoadingIf(isInvokeLoadingView: Boolean, payload: Any?) {
        if (isInvokeLoadingView) {
            showLoading()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    open fun applyLoadingParams(
        loadingView: LoadingController,
        loadingViewParam: LoadingViewParams,
        payload: Any?
    ) {
        loadingView.loadingViewParams = loadingViewParam
        loadingView.resetLoading()
    }

    open fun onDataChanged(payload: Any?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry means a miss, so an id whose lookup returned null is searched again on the
        // next call; if there is no view yet, null is returned and nothing is stored.
        var v = viewCache!![id]
        if (v == null) {
            v = view ?: return null
            v = v.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    abstract fun createViewModel(): VM

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onPreCreate() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache here keeps views from the destroyed hierarchy from being returned
        // after the view is recreated.
        clearViewCache()
    }

    val viewModel: VM
        get() = viewModelLazy.value

    open fun onViewReady() {
    }

    fun isViewCreated(): Boolean {
        return viewCreated
    }
}
