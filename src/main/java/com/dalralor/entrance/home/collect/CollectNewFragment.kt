/*
 * Shows the user's collections on the home tab: up to three collected documents and up to ten
 * collected questions, each in a vertical list inside a scroll view, with "more" links that show
 * the totals. initListeners subscribes to CollectNewViewModel state. The overview response drives
 * the loading view, the two counts switch between the empty icon and the bottom image, and each
 * list-and-count pair refills its adapter and sets its section's visibility. A VIP status observer
 * reapplies lock state to question items. Loading is requested through refreshIfLoggedIn at setup,
 * on resume and on retry. Most methods first call PatchProxy.proxy with their own id and return
 * early when it reports isSupported.
 */
package com.dalralor.entrance.home.collect

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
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
import com.dalralor.entrance.document.search.DocumentSearchAdapter
import com.dalralor.entrance.home.util.HomeBaseFragment
import com.dalralor.entrance.home.util.HomeUiHelper
import com.dalralor.entrance.searchresult.SearchResultAdapter
import com.dalralor.entrance.home.collect.question.QuestionCollectEntity
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.convertToQuestionEntity
import com.dalralor.entrance.searchresult.entities.logVipLockModeShow
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.searchresult.viewholders.DefaultSearchResultViewHolder
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.util.VipQuestionTracker
import com.dalralor.foundation.utils.isViewVisible
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.services.Services
import com.dalralor.xxy.model.nano.Collection
import com.dalralor.xxy.model.nano.SearchResultItem
import kotlinx.android.synthetic.main.entrance_collect_new_fragment_layout.*
import org.json.JSONObject

class CollectNewFragment: HomeBaseFragment() {
    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created lazily and scoped to this fragment; all UI changes below come from its state through
     * onEach subscriptions.
     */
    private val viewModel: CollectNewViewModel by fragmentViewModel()

    /**
     * Receives at most three books from the bookList subscription.
     */
    private val docAdapter = DocumentSearchAdapter(this, null, true)
    /**
     * Receives at most ten converted questions; the VIP observer may replace its data with an
     * updated copy.
     */
    private val questionAdapter = SearchResultAdapter()
    /**
     * Set as the question adapter's controller in initViews, so item callbacks from the question
     * list arrive here.
     */
    private val resultListener = object : DefaultSearchResultViewHolder() {
        override fun onAttach() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1599).isSupported) {
                return
            }
            // If getEntranceService() returns null the payment page is skipped, but the click is
            // still tracked on the next line.
            Services.getEntranceService()?.toPaymentPage(this@CollectNewFragment.requireContext(), "search_homepage", "vip_question" )
            VipQuestionTracker.trackClickButton("search_homepage")
        }

        override fun onResultItemAction(item: SearchResultItem?, originData: PlaceholderItemEntity) {
            if (PatchProxy.proxy(arrayOf(item, originData), this, quickRedirect, false, 1600).isSupported) {
                return
            }
            // Only QuestionCollectEntity items log a lock-mode show; other result types are ignored.
            if (originData is QuestionCollectEntity) {
                originData.logVipLockModeShow("search_homepage")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.entrance_collect_new_fragment_layout

    override fun scrollToTop() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1604).isSupported) {
            return
        }
        scrollView.scrollTo(0, 0)
    }

    override fun isAtTop(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1603)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        // True only when the vertical offset is exactly 0; any positive scrollY reports false.
        return scrollView.scrollY == 0
    }

    /**
     * 转换合集题目
     */
    private fun toCollectionItems(questionList: List<Collection>?): List<ItemEntity>? {
        val proxyResult = PatchProxy.proxy(arrayOf(questionList), this, quickRedirect, false, 1605)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ItemEntity>?
        }

        // Null input gives null, so the caller's ?.take(10) passes null to the adapter; an empty
        // list gives an empty result.
        if (questionList == null) {
            return null
        }

        // One entity per collection, in order; for example 12 collections give 12 entities, and
        // the caller keeps only the first 10.
        val result = ArrayList<ItemEntity>()
        for(question in questionList) {
            result.add(question.convertToQuestionEntity())
        }

        return result
    }

    override fun initListeners(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 1614).isSupported) {
            return
        }
        // uniqueOnly() makes each block run only when its selected values differ from the last
        // delivered ones.
        viewModel.onEach(
                CollectNewState::respOfCollectionOverview,
                uniqueOnly()
        ) {
            val loadingView = this@CollectNewFragment.loadingView
            if (it is Loading<*> || it == Uninitialized) {
                // When either list already has rows, the spinner is shown again only if
                // isViewVisible() reports the loading view visible, so refreshes such as the one
                // in onResume don't cover existing content; with both lists empty it always shows.
                if (docAdapter.itemCount != 0 || questionAdapter.itemCount != 0) {
                    if (loadingView.isViewVisible()) {
                        loadingView?.showLoading()
                    }
                } else {
                    loadingView?.showLoading()
                }
            } else if (it is Success<*>) {
                loadingView?.hideLoading()
            } else if (it is Fail<*>) {
                // After a failure the loading view is reset; its retry listener, set below, calls
                // refreshIfLoggedIn again.
                loadingView?.resetLoading()
            }
        }

        viewModel.onEach(
                CollectNewState::collectBookNums,
                CollectNewState::collectQuestionNums,
                uniqueOnly()
        ) { bookNums, questionNums ->
            if (bookNums == 0 && questionNums == 0) {
                emptyIcon.setVisible()
                bottomImage.setGone()
            } else {
                emptyIcon.setGone()
                bottomImage.setVisible()
            }
        }

        viewModel.onEach(
                CollectNewState::bookList,
                CollectNewState::collectBookNums,
                uniqueOnly()
        ) {books, totalBookNums ->
            val bookCollections = books?.take(3)
            docAdapter.setNewData(bookCollections)
            if (books.isNullOrEmpty()) {
                docTitle.setGone()
                docRecycler.setGone()
            } else {
                docTitle.setVisible()
                docRecycler.setVisible()
            }
            docMore.text = "${totalBookNums}个文档"
        }

        viewModel.onEach(
                CollectNewState::questionList,
                CollectNewState::collectQuestionNums,
                uniqueOnly()
        ) {questions, totalQuestionNums ->
            val resultItems = toCollectionItems(questions)
            val top10 = resultItems?.take(10)
            questionAdapter.setNewData(top10)
            if (questions.isNullOrEmpty()) {
                questionTitle.setGone()
                questionRecycler.setGone()
            } else {
                questionTitle.setVisible()
                questionRecycler.setVisible()
            }
            questionMore.text = "${totalQuestionNums}个题目"
        }
        //监听vip状态变化
        UserVipManager.vipStatusData.observe(this, Observer<Boolean> { isPlus ->
            var needUpdate = false
            val dataList = ArrayList<ItemEntity>()
            for (item in questionAdapter.data) {
                if (item is QuestionCollectEntity) {
                    if (item.updateVipLock(isPlus)) {
                        needUpdate = true
                    }
                }
                dataList.add(item)
            }
            if (needUpdate) {
                questionAdapter.setNewData(dataList)
            }
        })
        //错误页面的点击加载按钮
        loadingView.loadingViewParams.retryClickListener = View.OnClickListener {
            viewModel.refreshIfLoggedIn()
        }

        // Requests the first load once all subscriptions and the retry listener are in place.
        viewModel.refreshIfLoggedIn()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, quickRedirect, false, 1607).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The listener comes from the base class; it is attached after super.onViewCreated has
        // run.
        scrollView.setOnScrollChangeListener(getNestedScrollListener())
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(contentView, savedInstanceState), this, quickRedirect, false, 1609).isSupported) {
            return
        }
        // Both lists use a vertical, non-reversed layout.
        docRecycler?.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
        )
        docRecycler.adapter = docAdapter
        questionRecycler?.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
        )
        // The controller is set before the adapter is attached to the RecyclerView.
        questionAdapter.setController(resultListener)
        questionRecycler.adapter = questionAdapter

        docMore.setOnClickListener(DocMoreClickListener(this))
        questionMore.setOnClickListener(QuestionMoreClickListener(this))

        // Visible from the start; the counts subscription hides it again when both counts are 0.
        bottomImage.setVisible()
    }

    /**
     * Left empty; rendering is done by the onEach subscriptions in initListeners.
     */
    override fun invalidate() {

    }

    override fun onDataRefresh() {

    }

    /**
     * Holds a strong reference to the fragment for as long as docMore keeps this listener.
     */
    class DocMoreClickListener(private val fragment: CollectNewFragment) : View.OnClickListener {
        companion object {
            var quickRedirect: ChangeQuickRedirect? = null
        }
        override fun onClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 1596).isSupported) {
                return
            }
            // Opening the schema and logging happen only inside the block handed to requireLogin,
            // which is given a slide-in animation and 0L.
            LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1595).isSupported) {
                    return@requireLogin
                }

                // The enter_into_type value of 1 is the only difference from the question
                // listener's schema call, which passes no bundle.
                val principalBundle = Bundle().apply { putInt("enter_into_type", 1) }
                HomeUiHelper.openSchema(fragment.context, "//mine/collection", principalBundle)
                fragment.openFileCollection()
            }
        }
    }

    class QuestionMoreClickListener(private val fragment: CollectNewFragment): View.OnClickListener {
        companion object {
            var quickRedirect: ChangeQuickRedirect? = null
        }
        override fun onClick(view: View?) {
            if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 1598).isSupported) {
                return
            }
            // Same login gate as the document listener, but it logs a question click instead.
            LoginHelper.requireLogin(ActivityAnim.SlideInFromRightWithSlideOut(), 0L) {
                if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1597).isSupported) {
                    return@requireLogin
                }

                HomeUiHelper.openSchema(fragment.context, "//mine/collection")
                fragment.openQuestionCollection()
            }
        }
    }

    /**
     * Only logs a click_button event; the navigation is done by QuestionMoreClickListener before
     * it calls this method.
     */
    private fun openQuestionCollection() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1610).isSupported) {
            return
        }
        // 上报日志
        val json = JSONObject()
        json.put("tab_name", "my_bookmark")
        json.put("button_type", "question")
        EntranceLogUtils.logEvent("click_button", "search_homepage", null, json)
    }

    /**
     * Only logs, with button_type "file"; DocMoreClickListener opens the schema first.
     */
    private fun openFileCollection() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1613).isSupported) {
            return
        }
        // 上报日志
        val json = JSONObject()
        json.put("tab_name", "my_bookmark")
        json.put("button_type", "file")
        EntranceLogUtils.logEvent("click_button", "search_homepage", null, json)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1611).isSupported) {
            return
        }
        super.onResume()
        // Reloads each time the fragment resumes; the loading logic in initListeners keeps the
        // spinner hidden while either list has rows.
        viewModel.refreshIfLoggedIn()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1615).isSupported) {
            return
        }
        // Adds nothing beyond the guard and the call to super.
        super.onDestroyView()
    }

}
