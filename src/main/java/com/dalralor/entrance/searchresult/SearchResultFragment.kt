/*
 * Shows search results in a list and renders what SearchResultViewModel emits. initView wires the
 * icons and list, and initData subscribes to each LiveData before calling doSearch. Header clicks
 * and list load-more requests go to the view model. Its events come back as list data, an input
 * header, share and feedback actions, navigation, empty or load-more states, and a feedback guide
 * popup. guidePopup and dismissGuideTask are shared by showGuidePopup and M, and a back press
 * returns the view model's result intent to the host activity.
 */
package com.dalralor.entrance.searchresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.ug.sdk.share.api.a.f
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.EditInputItem
import com.dalralor.entrance.searchresult.entities.FeedbackEvent
import com.dalralor.entrance.searchresult.entities.ImageInputEntity
import com.dalralor.entrance.searchresult.entities.NavigationEvent
import com.dalralor.entrance.searchresult.entities.ResultEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.entities.ShareEvent
import com.dalralor.entrance.searchresult.entities.TextInputEntity
import com.dalralor.entrance.searchresult.event.SearchFinishEvent
import com.dalralor.entrance.searchresult.viewholders.AbsSearchViewHolder
import com.dalralor.entrance.searchresult.viewholders.SearchEditInputViewHolder
import com.dalralor.entrance.searchresult.viewholders.SearchOCRInputViewHolder
import com.dalralor.entrance.util.SearchEventLogger
import com.dalralor.foundation.utils.dpF
import com.dalralor.foundation.utils.gone
import com.dalralor.foundation.utils.visible
import com.dalralor.foundation.widget.ClipFrameLayout
import com.dalralor.platform.base.arch.BaseActivity
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.base.arch.EmptyStatus
import com.dalralor.platform.base.arch.ILoadingView
import com.dalralor.platform.base.arch.LoadingView
import com.dalralor.platform.base.arch.StatusStyle
import com.dalralor.platform.bus.FinishEventManager
import com.dalralor.platform.router.core.RouterHelper
import com.dalralor.platform.ui.popupwindow.BubblePopupWindow
import com.dalralor.platform.ui.widget.CommonLoadMoreView
import com.dalralor.platform.ui.widget.setLoadMoreStatus
import com.dalralor.share.ShareManager

/**
 * Implements View.OnClickListener so that a single onClick can handle every header icon by its
 * view id.
 */
class SearchResultFragment : BaseVMFragment(), View.OnClickListener {

    /**
     * A single adapter serves the whole fragment, and both the LiveData observers and the
     * load-more listener write to it.
     */
    val adapter = SearchResultAdapter()
    /**
     * Built once in initView, and only if a context is available then. Each feedback event reuses
     * the same dialog.
     */
    private var feedbackDialog: SearchFeedBackDialog? = null
    /**
     * Created lazily the first time the guide is shown, then reused. Both dismissGuideTask and M
     * dismiss it.
     */
    private var guidePopup: BubblePopupWindow? = null

    override fun getLayoutId(): Int = R.layout.entrance_search_result_fragment

    override fun registerFinishEvents() {
        // Registers this class under the search finish key, and the next line binds this
        // particular instance.
        FinishEventManager.registerFinishTarget(SearchResultFragment::class.java, SearchFinishEvent.getFinishKey(), true)
        FinishEventManager.bindFragment(this)
    }

    override fun initView(view: View?, bundle: Bundle?) {
        // backIv is looked up without a nullable type, so the layout must contain it. The other
        // icons use nullable lookups and are skipped when absent.
        requireView().findViewById<ImageView>(R.id.backIv).setOnClickListener(this)
        requireView().findViewById<ImageView?>(R.id.asrInputIv)?.setOnClickListener(this)
        requireView().findViewById<ImageView?>(R.id.ocrInputIv)?.setOnClickListener(this)
        requireView().findViewById<ImageView?>(R.id.editInputIv)?.setOnClickListener(this)
        requireView().findViewById<ImageView?>(R.id.feedbackIv)?.setOnClickListener(this)
        // Stays null if the fragment has no context yet, and showFeedbackDialog then does nothing.
        feedbackDialog = context?.let { SearchFeedBackDialog(it) }
        initRecyclerView()
        (activity as? BaseActivity)?.setLightStatusBar(true)
    }

    override fun createViewModel(): BaseViewModel = getSearchViewModel()

    fun getSearchViewModel(): SearchResultViewModel =
        ViewModelProviders.of(this).get(SearchResultViewModel::class.java)

    override fun provideLoadingView(): ILoadingView {
        // Picks the empty-state image by entry type. OCR entry gets the OCR error image, and any
        // other value, including a null searchInfo, gets the generic empty image.
        view?.findViewById<LoadingView>(R.id.loadingView)?.loadingViewParams?.let {
            if ((getViewModel() as SearchResultViewModel).searchInfo
                    ?.enterFrom == SearchInfo.InputType.OCR_INPUT
            ) {
                it.setEmptyStatus(
                    EmptyStatus(
                        R.drawable.entrance_bg_ocr_search_error,
                        null,
                        StatusStyle.Default
                    )
                )
            } else {
                it.setEmptyStatus(
                    EmptyStatus(
                        R.drawable.platform_bg_empty_content,
                        null,
                        StatusStyle.Default
                    )
                )
            }
        }
        // This lookup is non-null, so unlike the line above it throws if loadingView is missing.
        return requireView().findViewById<LoadingView>(R.id.loadingView)
    }

    override fun a(context: Context) {
        super.a(context)
        // backPressCallback is created enabled, so from here on the host's back presses go to it.
        activity?.onBackPressedDispatcher?.addCallback(backPressCallback)
    }

    override fun initData(view: View?) {
        (getViewModel() as SearchResultViewModel).apply {
            // Each emission replaces the adapter's result data.
            resultData.observe(this@SearchResultFragment) {
                adapter.setResultData(it)
            }

            // The share is dropped if the fragment has no activity when the event arrives.
            shareEvent.observe(this@SearchResultFragment) { event ->
                activity?.let { host -> shareResult(host, event) }
            }

            // Hides the input icon that matches the mode already in use.
            inputType.observe(this@SearchResultFragment) {
                hideInputIcon(it)
            }

            feedbackEvent.observe(this@SearchResultFragment) {
                showFeedbackDialog(it)
            }

            inputHeader.observe(this@SearchResultFragment) {
                addInputHeader(it)
            }

            loadMoreStatus.observe(this@SearchResultFragment) { status ->
                setLoadMoreStatus(adapter, status)
                // Runs after the footer status is updated, so a first page that does not fill the
                // list does not keep asking for more.
                adapter.disableLoadMoreIfNotFullPage()
            }

            // Only true shows the empty state. False leaves the loading view as it is.
            showEmpty.observe(this@SearchResultFragment) { isEmpty ->
                if (isEmpty) {
                    requireView().findViewById<LoadingView>(R.id.loadingView).showEmpty()
                }
            }
            // The payload is ignored, and each emission shows the guide again.
            showFeedbackGuide.observe(this@SearchResultFragment) {
                showGuidePopup()
            }
            navigationEvent.observe(this@SearchResultFragment) {
                handleSearchResult(it)
            }

            feedbackClickable.observe(this@SearchResultFragment) { clickable ->
                val feedbackIv = requireView().findViewById<ImageView>(R.id.feedbackIv)
                // Clickable shows the icon at full opacity, and otherwise it is dimmed to 0.2.
                if (clickable) {
                    feedbackIv.alpha = 1f
                } else {
                    feedbackIv.alpha = 0.2f
                }

                feedbackIv.isEnabled = true
            }
            // Starts the first search after every observer is attached. Later pages come from the
            // load-more listener.
            doSearch()
        }
    }

    private fun showGuidePopup() {
        val host = activity ?: return
        if (guidePopup == null) {
            guidePopup = BubblePopupWindow(
                R.layout.entrance_feedback_guide_window,
                host
            )
        }
        // The bubble is anchored to feedbackWindowHolder.
        guidePopup?.showAt(requireView().findViewById(R.id.feedbackWindowHolder))
        // Schedules auto-dismiss after 3000 ms on backIv's handler. M removes it through that same
        // view, so both must use the same view.
        view?.findViewById<ImageView>(R.id.backIv)?.postDelayed(dismissGuideTask, 3000)
    }

    override fun M() {
        super.M()
        // Cancels a pending auto-dismiss and closes the popup at once, so the runnable cannot fire
        // after teardown.
        view?.findViewById<ImageView>(R.id.backIv)?.handler?.removeCallbacks(dismissGuideTask)
        guidePopup?.dismiss()
    }

    /**
     * Picks a header view holder by the item's subtype and binds it at position 0. Subtypes other
     * than image or text leave viewHolder null, and nothing is added.
     */
    private fun addInputHeader(editItem: EditInputItem) {
        var viewHolder: AbsSearchViewHolder<*>? = null
        when (editItem) {
            is ImageInputEntity -> {
                viewHolder =
                    SearchOCRInputViewHolder(requireView().findViewById<FrameLayout>(R.id.headerFr))
                (viewHolder as AbsSearchViewHolder<ResultEntity>).bind(editItem, 0)
                // For image input, the clip container gets 12 dp corners with mode 3, and the
                // spacer is hidden. Text input shows the spacer instead.
                requireView().findViewById<ClipFrameLayout>(R.id.clipFr)
                    .setCornerRadius(3, 12.dpF)
                requireView().findViewById<Space?>(R.id.headerSpace).gone()
            }

            is TextInputEntity -> {
                viewHolder =
                    SearchEditInputViewHolder(requireView().findViewById<FrameLayout>(R.id.headerFr))
                (viewHolder as AbsSearchViewHolder<ResultEntity>).bind(editItem, 0)
                requireView().findViewById<Space?>(R.id.headerSpace).visible()
            }
        }
        viewHolder?.let {
            // The bound holder's itemView is added into headerFr.
            requireView().findViewById<FrameLayout>(R.id.headerFr).addView(it.itemView)
        }
    }

    private fun shareResult(activity: Activity, event: ShareEvent) {
        // Passes the event's share info fields through, and ShareListener ties the logged share
        // events to the event's sessionId.
        ShareManager.share(
            activity, shareContentType = event.shareInfo.contentType,
            searchQuery = event.shareInfo.searchQuery,
            editRawQuery = event.shareInfo.editRawQuery,
            editCorrectQuery = event.shareInfo.editCorrectQuery,
            shareListener = ShareListener(event)
        )
    }

    override fun onClick(v: View?) {
        // Each icon id maps to exactly one view-model handler. A null view or an unknown id does
        // nothing.
        when (v?.id) {
            R.id.backIv -> {
                (getViewModel() as SearchResultViewModel).onBackClick()
            }

            R.id.asrInputIv -> {
                (getViewModel() as SearchResultViewModel).onAsrInputClick()
            }

            R.id.ocrInputIv -> {
                (getViewModel() as SearchResultViewModel).onOcrInputClick()
            }

            R.id.editInputIv -> {
                (getViewModel() as SearchResultViewModel).onEditInputClick()
            }

            R.id.feedbackIv -> {
                (getViewModel() as SearchResultViewModel).onFeedbackClick()
            }
        }
    }

    private fun showFeedbackDialog(event: FeedbackEvent) {
        // Data is bound before show so the dialog displays the current event's content.
        feedbackDialog?.bindData(event, getViewModel() as SearchResultViewModel)
        feedbackDialog?.show()
    }

    private fun hideInputIcon(inputType: SearchInfo.InputType) {
        // Only one icon is hidden per call, and other input types fall through to the empty
        // branch.
        when (inputType) {
            SearchInfo.InputType.ASR_INPUT -> {
                view?.findViewById<ImageView?>(R.id.asrInputIv)?.visibility = View.GONE
            }

            SearchInfo.InputType.OCR_INPUT -> {
                view?.findViewById<ImageView?>(R.id.ocrInputIv)?.visibility = View.GONE
            }

            SearchInfo.InputType.TEXT_INPUT -> {
                view?.findViewById<ImageView?>(R.id.editInputIv)?.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    private fun handleSearchResult(event: NavigationEvent) {
        // needHideInput hides the icon for event.inputType before navigating.
        if (event.needHideInput) {
            hideInputIcon(event.inputType)
        }


        val url = event.schema
        // A null or empty schema means no navigation, and only the icon hiding above takes place.
        if (!url.isNullOrEmpty()) {
            RouterHelper.openUrl(activity, url, event.extras)
        }
    }

    private fun finishWithIntent(intent: Intent?) {
        if (intent == null) {
            setClearInputResult()
        } else {
            activity?.setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }


    private fun setClearInputResult() {
        Intent().apply {
            putExtra(
                "key_clear_input_text",
                true
            )
        }.also {
            activity?.setResult(Activity.RESULT_OK, it)
        }
    }

    private fun initRecyclerView() {
        // On each load-more request, the next page is fetched while the view model reports more.
        // Otherwise the footer is set to its end state.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if ((getViewModel() as SearchResultViewModel).hasMore()) {
                    (getViewModel() as SearchResultViewModel).doSearch()
                } else {
                    adapter.loadMoreEnd()  // 无法加载更多数据
                }
            }
        }, view?.findViewById<RecyclerView>(R.id.recyclerView))

        val footerView = CommonLoadMoreView()
        // The footer shows the search loading text while a page is being fetched.
        footerView.setLoadingText(getString(R.string.entrance_search_loading))
        adapter.setLoadMoreView(footerView)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(context)
        val itemAnimator =
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.getItemAnimator()
        // Turning off change animations means items updated in place are redrawn without the
        // default change animation.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * Held in a field so the exact instance posted in showGuidePopup can be removed in M.
     */
    private val dismissGuideTask = Runnable {
        guidePopup?.dismiss()
    }
    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Even a plain back press returns RESULT_OK, with the intent the view model builds
                // from buildResultIntent(true).
                val intent = (getViewModel() as SearchResultViewModel).buildResultIntent(true)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }


    /**
     * Logs share-panel analytics, with every event tagged by the originating ShareEvent's
     * sessionId.
     */
    class ShareListener(private val shareEvent: ShareEvent) : f.a() {
        override fun a() {
            // Logs popup_show with element type share_options.
            SearchEventLogger.logEvent("popup_show", elementType = "share_options", sessionId = shareEvent.sessionId)
        }

        override fun a(channelType: com.bytedance.ug.sdk.share.api.panel.a?) {
            // Maps the channel type to an event name: WX to share_wechat, WX_TIMELINE to
            // share_moments, QQ to share_qq, WEIBO to share_weibo, COPY_LINK to copy_link. A null
            // or any other channel logs nothing.
            when (channelType?.e()) {
                ShareChannelType.WX -> {
                    SearchEventLogger.logShareEvent("share_wechat", sessionId = shareEvent.sessionId)
                }

                ShareChannelType.WX_TIMELINE -> {
                    SearchEventLogger.logShareEvent("share_moments", sessionId = shareEvent.sessionId)
                }

                ShareChannelType.QQ -> {
                    SearchEventLogger.logShareEvent("share_qq", sessionId = shareEvent.sessionId)
                }

                ShareChannelType.WEIBO -> {
                    SearchEventLogger.logShareEvent("share_weibo", sessionId = shareEvent.sessionId)
                }

                ShareChannelType.COPY_LINK -> {
                    SearchEventLogger.logShareEvent("copy_link", sessionId = shareEvent.sessionId)
                }
            }
        }

        override fun a(dismissType: Boolean) {
            // Only a false argument is logged, as a cancel_share button click.
            if (!dismissType) {
                SearchEventLogger.logEvent("click_button", elementType = "cancel_share", sessionId = shareEvent.sessionId)
            }
        }
    }

    companion object

}
