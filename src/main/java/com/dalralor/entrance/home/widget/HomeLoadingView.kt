/*
 * Shows one loading-state overlay driven by LoadingViewParams, built from an inflated layout of
 * loading and error children. Every LoadingController state call first runs applyParams, which
 * sets the background and top margin and hides each child. The call then shows only the children
 * its state needs. Params should be set before these calls, since each reads the stored
 * loadingParams.
 */
package com.dalralor.entrance.home.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.hide
import com.dalralor.foundation.utils.show
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.base.arch.LoadingStyle
import com.dalralor.platform.base.arch.LoadingViewParams
import com.dalralor.platform.base.arch.TextAndImageInfo
import com.dalralor.platform.base.arch.UiEvent
import com.dalralor.platform.utils.SystemUiHelper

/**
 * loading view
 */
class HomeLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), LoadingController {

    /**
     * Every state method and the retry click read whatever is stored here at the moment they run.
     */
    private var loadingParams = LoadingViewParams()

    override var loadingViewParams: LoadingViewParams
        get() = loadingParams
        set(params) = setParams(params)

    init {
        // attachToRoot is true, so the children sit under this view and the findViewById lookups
        // below resolve.
        LayoutInflater.from(context).inflate(R.layout.entrance_home_loading_view, this, true)

        // The listener reads loadingParams at click time, so newly set params need no
        // re-registering. With no retryClickListener, the click does nothing.
        findViewById<TextView>(R.id.centerErrorTv).setOnClickListener {
            loadingParams.retryClickListener?.onClick(it)
        }
    }

    override fun hideLoading() {
        // Runs before hide so that background, margin and child visibility are reset even while
        // hidden.
        applyParams()
        hide()
    }

    override fun clearLoading() {
        applyParams()
        show()

        val views = resolveErrorViews(loadingParams.emptyContentInfo.position)
        bindErrorViews(views.first, views.second, loadingParams.emptyContentInfo)
    }

    private fun applyParams() {
        setBackgroundColor(loadingParams.loadingBackgroundColor)
        // The margin changes only when layoutParams is a MarginLayoutParams.
        if (loadingParams.belowToolbar) {
            (layoutParams as? MarginLayoutParams)?.topMargin = getFitToolbarHeight()
        } else {
            (layoutParams as? MarginLayoutParams)?.topMargin = 0
        }

        hideUnusedViews()
    }

    private fun hideUnusedViews() {
        findViewById<LottieAnimationView>(R.id.loadingLottie).hide()
        findViewById<ImageView>(R.id.centerErrorIv).hide()
        findViewById<TextView>(R.id.centerErrorTv).hide()

        findViewById<ImageView>(R.id.rightBottomIv).hide()

        findViewById<LinearLayout>(R.id.dialogLoadingLl).hide()
    }

    private fun getFitToolbarHeight(): Int {
        val toolbarHeight = resources.getDimension(R.dimen.title_bar_height).toInt()

        val act = context as? Activity
        // The status bar is added only for an Activity context in full screen. For example, a
        // 144px toolbar and a 72px status bar give 216px, and otherwise the result is 144px.
        return if (act != null && SystemUiHelper.isFullScreen(act.window)) {
            toolbarHeight + StatusBarUtil.getStatusBarHeight(act)
        } else {
            toolbarHeight
        }
    }

    override fun resetLoading() {
        applyParams()
        show()

        // netAvailable chooses between errorInfo and netUnavailableInfo.
        if (loadingParams.netAvailable) {
            val views = resolveErrorViews(loadingParams.errorInfo.position)
            bindErrorViews(views.first, views.second, loadingParams.errorInfo)
        } else {
            val views = resolveErrorViews(loadingParams.netUnavailableInfo.position)
            bindErrorViews(views.first, views.second, loadingParams.netUnavailableInfo)
        }
    }

    override fun showLoading() {
        applyParams()
        show()

        // 根据loading样式，显示loading view
        when (loadingParams.loadingStyle) {
            // Overrides the background applyParams just set, while Dark keeps
            // loadingBackgroundColor.
            LoadingStyle.Light -> {
                // 透明背景
                setBackgroundColor(Color.TRANSPARENT)

                // dialog样式loading
                findViewById<LinearLayout>(R.id.dialogLoadingLl).show()
            }

            LoadingStyle.Dark -> {
                // lottie动画
                findViewById<LottieAnimationView>(R.id.loadingLottie).show()
            }
        }
    }

    private fun setParams(params: LoadingViewParams) {
        // Stores params.copy() rather than the caller's object.
        loadingParams = params.copy()
    }

    private fun resolveErrorViews(event: UiEvent): Pair<TextView?, ImageView?> {
        // Kotlin requires this when to be exhaustive, so these two branches cover every UiEvent.
        // Dismiss has no text view, so it shows only an image.
        return when (event) {
            is UiEvent.Refresh -> {
                findViewById<TextView>(R.id.centerErrorTv) to findViewById<ImageView>(R.id.centerErrorIv)
            }

            is UiEvent.Dismiss -> {
                null to findViewById<ImageView>(R.id.rightBottomIv)
            }
        }
    }

    private fun bindErrorViews(
        errorTv: TextView?,
        errorIv: ImageView?,
        info: TextAndImageInfo
    ) {
        // When buttonText is null or empty, the text stays hidden from hideUnusedViews, so no
        // retry tap is possible. The image shows whenever a view exists.
        if (!info.buttonText.isNullOrEmpty()) {
            errorTv?.show()
            errorTv?.text = info.buttonText
        }

        errorIv?.show()
        errorIv?.setImageResource(info.drawableRes)
    }
}
