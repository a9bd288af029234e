/*
 * Shows a ranked list of hot documents with ad entries mixed in, in a RecyclerView fed by an MvRx
 * view model. initViews sets up the list, its spacing, two scroll listeners and a footer.
 * initListeners subscribes to two parts of HotDocState and only then starts the first fetch. One
 * subscription rebuilds the adapter data from respOfBooks and feedAds and switches between the
 * list and the empty icon; the other drives the loading view from the response state and tells the
 * listener about the first success. Most overrides first ask PatchProxy whether a redirect handles
 * the call, and return early when it does.
 */
package com.dalralor.entrance.home.hotdoc

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.fragmentViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.home.hotdoc.document.DocumentAdapter
import com.dalralor.entrance.home.hotdoc.document.toBookNewEntity
import com.dalralor.entrance.home.util.HomeBaseFragment
import com.dalralor.entrance.home.widget.HomeLoadingView
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.util.SafeCollections

class HotDocFragment : HomeBaseFragment() {

    val viewModel: HotDocViewModel2 by fragmentViewModel()
    /**
     * Created once per fragment instance, so it outlives any single view; initViews attaches it to
     * each newly created RecyclerView.
     */
    private val documentAdapter: DocumentAdapter = DocumentAdapter(this, null)
    /**
     * Starts true and is cleared on the first Success, so onFirstLoad fires at most once per
     * fragment instance.
     */
    private var needsReload = true
    /**
     * Receives true on the first successful load; while null, nobody is told.
     */
    private var listener: OnFirstLoadListener? = null

    fun getDocumentAdapter(): DocumentAdapter {
        return documentAdapter
    }

    override fun scrollToTop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 1671).isSupported) {
            return
        }
        requireView().findViewById<RecyclerView>(R.id.rvItems).scrollToPosition(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.entrance_home_cate_fragment
    }

    override fun isAtTop(): Boolean {
        // When the redirect handles the call, its result becomes the return value.
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 1668)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            // canScrollVertically(-1) is false when nothing lies above the first visible row, so
            // right after scrollToTop this returns true.
            !requireView().findViewById<RecyclerView>(com.dalralor.entrance.R.id.rvItems)
                .canScrollVertically(-1)
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 1670).isSupported) {
            return
        }
        super.onResume()
    }

    override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 1674).isSupported) {
            return
        }
        // The block runs with both values each time either property changes, and rebuilds the
        // whole list from scratch.
        viewModel.onEach(
            HotDocState::respOfBooks,
            HotDocState::feedAds,
            uniqueOnly()
        ) { hotsResp, adDraftList ->
            val historyDocs = mutableListOf<HistoryEntity>()
            if (hotsResp != null) {
                val references = hotsResp.hotItems
                if (references != null) {
                    // pos advances only for converted non-ad items, so ads take no rank: for
                    // [book, ad, book] the books get ranks 0 and 1, and the ad takes feedAds[0].
                    var pos = 0
                    for (item in references) {
                        // ad slots are matched to loaded ads by their order among all ad slots
                        if (item.type == 3) {
                            // An ad slot's index is its position among the type-3 items, found
                            // with indexOf and therefore by equality.
                            val mapIndexed =
                                hotsResp.hotItems.filter { item -> item.type == 3 }
                            val index = mapIndexed.indexOf(item)
                            // When fewer ads have loaded than there are slots, this yields nothing
                            // and the slot is left out of the list.
                            SafeCollections.safeGet(adDraftList, index)
                                ?.let { historyDocs.add(it) }
                        } else {
                            // Items that convert to null are dropped and do not use up a rank.
                            item.toBookNewEntity()?.let {
                                historyDocs.add(it.copy(rank = pos++))
                            }
                        }
                    }
                }
            }
            // The data is replaced on every emission, so a null response clears any rows shown
            // before.
            getDocumentAdapter().setNewData(historyDocs as MutableList<Any>)
            // A null response or a null or empty list hides the list and the bottom image. The
            // empty icon is shown only for a non-null empty list, so a response that has not
            // arrived yet leaves the icon as it was.
            if (hotsResp?.hotItems == null || hotsResp.hotItems.isEmpty()) {
                ViewUtils.setGone(getView()?.findViewById(R.id.rvItems))
                ViewUtils.setGone(getView()?.findViewById(R.id.bottomImage))
                if (hotsResp != null && hotsResp.hotItems != null && hotsResp.hotItems.isEmpty()) {
                    ViewUtils.setVisible(getView()?.findViewById(R.id.emptyIcon))
                }
            } else {
                ViewUtils.setGone(getView()?.findViewById(R.id.emptyIcon))
                ViewUtils.setVisible(getView()?.findViewById(R.id.rvItems))
                ViewUtils.setVisible(getView()?.findViewById(R.id.bottomImage))
            }
        }
        viewModel.onEach(
            HotDocState::response,
            uniqueOnly()
        ) { result ->
            when (result) {
                is Loading<*>, Uninitialized -> {
                    // The spinner appears only when the adapter holds a single item or the loading
                    // view is already visible, so a reload over existing rows does not cover them.
                    if (getDocumentAdapter().itemCount == 1 ||
                        ViewUtils.isVisible(getView()?.findViewById(R.id.loadingView))
                    ) {
                        getView()?.findViewById<HomeLoadingView>(R.id.loadingView)?.showLoading()
                    }
                }
                is Success<*> -> {
                    getView()?.findViewById<HomeLoadingView>(R.id.loadingView)?.hideLoading()
                    // Only the first success notifies the listener; later refreshes do not.
                    if (needsReload) {
                        needsReload = false
                        listener?.onFirstLoad(true)
                    }
                }
                is Fail<*> -> {
                    // On failure the loading view is reset, and its retry click below calls
                    // fetchHotDocs again.
                    getView()?.findViewById<HomeLoadingView>(R.id.loadingView)?.resetLoading()
                }
            }
        }
        requireView().findViewById<HomeLoadingView>(R.id.loadingView).loadingViewParams
            .retryClickListener = object : View.OnClickListener {
                val patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(view: View) {
                    if (PatchProxy.proxy(
                            arrayOf(view),
                            this,
                            patchRedirect,
                            false,
                            1665
                        ).isSupported
                    ) {
                        return
                    }

                    this@HotDocFragment.viewModel.fetchHotDocs()
                }
            }
        // The fetch runs after both subscriptions are registered, so its Loading and result states
        // reach the handlers above.
        this.viewModel.fetchHotDocs()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                patchRedirect,
                false,
                1669
            ).isSupported
        ) {
            return
        }

        getView()?.findViewById<RecyclerView>(R.id.rvItems)?.let {
            // Orientation 1 is vertical, not reversed.
            it.layoutManager = LinearLayoutManager(getContext(), 1, false)
            it.adapter = documentAdapter
        }
        getView()?.findViewById<RecyclerView>(R.id.rvItems)?.let {
            // Zero spacing that also applies to the bottom edge.
            val spacingItemDecoration = SpacingItemDecoration(0.toPx())
            spacingItemDecoration.setIncludeBottomEdge(true)
            it.addItemDecoration(spacingItemDecoration)
        }
        // The scroll listener from the base fragment, added next to the cover toggle below.
        getView()?.findViewById<RecyclerView>(R.id.rvItems)?.addOnScrollListener(getRecyclerScrollListener())
        getView()?.findViewById<RecyclerView>(R.id.rvItems)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            val patchRedirect: ChangeQuickRedirect? = null
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                if (PatchProxy.proxy(
                        arrayOf(recyclerView, state),
                        this,
                        patchRedirect,
                        false,
                        1666
                    ).isSupported
                ) {
                    return
                }

                super.onScrollStateChanged(recyclerView, state)
                // State 0 is idle: coverView is shown while the list is dragged or settling and
                // hidden once it stops.
                if (state == 0) {
                    ViewUtils.setGone(
                        this@HotDocFragment.getView()?.findViewById(R.id.coverView)
                    )
                } else {
                    ViewUtils.setVisible(
                        this@HotDocFragment.getView()?.findViewById(R.id.coverView)
                    )
                }
            }
        })
        // The footer is a separate view inflated from its own layout and appended after the
        // document rows.
        documentAdapter.addFooterView(
            View.inflate(
                getContext(),
                R.layout.entrance_hot_doc_footer_view,
                null
            )
        )
    }

    /**
     * Empty, because rendering happens in the onEach subscriptions.
     */
    override fun invalidate() {
    }

    override fun onDataRefresh() {
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 1676).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * Callback for the first successful load of hot documents.
     */
    interface OnFirstLoadListener {
        fun onFirstLoad(firstLoad: Boolean)
    }

    companion object {
        /**
         * A single static redirect shared by every instance and passed to each PatchProxy check in
         * the outer class.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
