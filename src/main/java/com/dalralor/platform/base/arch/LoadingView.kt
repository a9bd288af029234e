/*
 * Shows a full-size overlay in one of three states (a loading animation, an error or no-network
 * message, or an empty-content message), or hides itself. Each public state method first calls
 * reset, which applies the background, the top margin and hides every child view, and then reveals
 * only what that state needs. Which views and texts appear is driven by the LoadingViewParams
 * currently held. Child views are looked up through findCachedView and remembered by id.
 */
package com.dalralor.platform.base.arch

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.platform.R
import com.dalralor.platform.utils.SystemUiHelper

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), LoadingController {

    /**
     * Created on first lookup. A null found for an id is stored, but since null is treated as a
     * miss, that id is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var loadingParams: LoadingViewParams = LoadingViewParams()
    init {
        // Inflates the shared layout into this view. The retry listener is read from loadingParams
        // when the click happens, so params set later still take effect. The !! throws if the
        // layout has no centerErrorTv.
        View.inflate(context, R.layout.loading_exception_view, this)
        (findCachedView(R.id.centerErrorTv) as TextView?)!!.setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                loadingParams.retryClickListener?.onClick(view)
            }

        })
    }
    override var loadingViewParams: LoadingViewParams
        get() = loadingParams
        set(params) {
            // Stores the result of params.copy() rather than the caller's instance; the getter
            // returns that stored object.
            loadingParams = params.copy()
        }

    override fun hideLoading() {
        reset()
        ViewUtils.setGone(this)
    }

    override fun clearLoading() {
        reset()
        ViewUtils.setVisible(this)
        // The empty info's position picks the views: the centered text and image, or only the
        // bottom-right image.
        val emptyViews = getErrorViews(loadingParams.emptyContentInfo.position)
        bindErrorContent(
            tvError = emptyViews.first,
            errorIv = emptyViews.second,
            info = loadingParams.emptyContentInfo
        )
    }

    private fun reset() {
        // showLoading's Light style overrides this with a transparent background afterwards, so
        // the order of these calls matters.
        setBackgroundColor(loadingParams.loadingBackgroundColor)
        // The top margin is changed only when the layout params are MarginLayoutParams; otherwise
        // belowToolbar has no effect.
        if (loadingParams.belowToolbar) {
            (layoutParams as? MarginLayoutParams)?.topMargin = getFitToolbarHeight()
        } else {
            (layoutParams as? MarginLayoutParams)?.topMargin = 0
        }
        resetViews()
    }

    /**
     * Hides all five state views so that each state starts blank and only shows what it turns on.
     */
    private fun resetViews() {
        ViewUtils.setGone(findCachedView(R.id.loadingLottie) as LottieAnimationView?)
        ViewUtils.setGone(findCachedView(R.id.centerErrorIv) as ImageView?)
        ViewUtils.setGone(findCachedView(R.id.centerErrorTv) as TextView?)
        ViewUtils.setGone(findCachedView(R.id.rightBottomIv) as ImageView?)
        ViewUtils.setGone(findCachedView(R.id.dialogLoadingLl) as LinearLayout?)
    }

    private fun getFitToolbarHeight(): Int {
        val toolbarHeight = resources.getDimension(
            R.dimen.title_bar_height
        ).toInt()
        // Example: a title bar of 144px and a status bar of 72px under a translucent status bar
        // give 216px. Without a translucent status bar, or when the context is not an Activity,
        // the result is just 144px.
        if(context is Activity && SystemUiHelper.isTranslucentStatusBar((context as Activity).window)) {
            return toolbarHeight + StatusBarUtil.getStatusBarHeight((context as Activity))
        } else {
            return toolbarHeight
        }
    }

    override fun resetLoading() {
       reset()
        ViewUtils.setVisible(this)
        // The error info is used while the network is available; otherwise the no-network info is
        // used. Both go through the same position-based view choice.
        if (loadingParams.netAvailable) {
            getErrorViews(loadingParams.errorInfo.position).apply {
                bindErrorContent(
                    tvError = this.first,
                    errorIv = this.second,
                    info = loadingParams.errorInfo
                )
            }
        } else {
            getErrorViews(loadingParams.netUnavailableInfo.position).apply {
                bindErrorContent(
                    tvError = this.first,
                    errorIv = this.second,
                    info = loadingParams.netUnavailableInfo
                )
            }
        }
    }

    override fun showLoading() {
        reset()
        ViewUtils.setVisible(this)
        // Dark shows the animation over the params background. Light clears the background and
        // shows the small dialog-style box instead.
        when(loadingParams.loadingStyle) {
            LoadingStyle.Dark -> {
                ViewUtils.setVisible(findCachedView(R.id.loadingLottie) as LottieAnimationView?)
            }
            LoadingStyle.Light -> {
                setBackgroundColor(Color.TRANSPARENT)
                ViewUtils.setVisible(findCachedView(R.id.dialogLoadingLl) as LinearLayout?)
            }
        }
    }

    /**
     * For Refresh, returns the centered text and image. For Dismiss, returns no text and the
     * bottom-right image, so no retry text can be shown in that position.
     */
    private fun getErrorViews(emptyContentType: UiEvent): Pair<TextView?, ImageView?> {
        return when (emptyContentType) {
            is UiEvent.Refresh -> {
                Pair<TextView?, ImageView?>(
                    findCachedView(R.id.centerErrorTv) as TextView?,
                    findCachedView(R.id.centerErrorIv) as ImageView?
                )
            }
            is UiEvent.Dismiss -> {
                Pair<TextView?, ImageView?>(
                    null,
                    findCachedView(R.id.rightBottomIv) as ImageView?
                )
            }
        }
    }

    private fun bindErrorContent(tvError: TextView?, errorIv: ImageView?, info: TextAndImageInfo) {
        // The centered image is lifted (bias 0.44 instead of 0.5) only when button text exists, to
        // make room for the text below it. The bias is set on the centered image even when errorIv
        // is the bottom-right one.
        if (info.buttonText.isNullOrEmpty()) {
            ((findCachedView(R.id.centerErrorIv) as ImageView?)!!.layoutParams as? ConstraintLayout.LayoutParams)?.verticalBias = 0.5f
        } else {
            if (tvError != null) {
                ViewUtils.setVisible(tvError)
            }
            tvError?.text = info.buttonText
            ((findCachedView(R.id.centerErrorIv) as ImageView?)!!.layoutParams as? ConstraintLayout.LayoutParams)?.verticalBias = 0.44f
        }
        if (errorIv != null) {
            ViewUtils.setVisible(errorIv)
        }
        // The drawable is set whenever an image view was given, whether or not there is text.
        errorIv?.setImageResource(info.drawableRes)
    }

    /**
     * Looks up each id through findViewById once and then serves it from viewCache.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }
}
