/*
 * Runs a document search screen on top of a search input view and a view model shared across the
 * activity. Typed text becomes suggestion requests, and submitted text or a tapped suggestion
 * becomes a search. LiveData observers draw recent history, suggestions, result tabs, empty
 * results and a guide window. Timers started in prepare, onResume and when an ad hides feed the
 * duration values sent with click and page events.
 */
package com.dalralor.entrance.document.search

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.widget.inputview.AbsTextInputView
import com.dalralor.entrance.widget.inputview.TextInputTracker
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.createLazy
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.LoadingController
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.xxy.model.nano.ReqOfSearchSug
import com.dalralor.xxy.model.nano.SearchTab
import com.dalralor.xxy.model.nano.Suggestion
import kotlinx.android.synthetic.main.entrance_doucment_search_layout.*
import org.json.JSONObject

public class DocumentSearchFragment : BaseVMFragment<DocumentSearchViewModel>() {
    /**
     * Built on first access, and it reads viewLifecycleOwner then, so it must not be touched
     * before the fragment's view exists.
     */
    private val inputViewLogHelper by createLazy { TextInputTracker("document_search",viewLifecycleOwner , "submit_document_search") }
    private var logDurationHelper: LogDurationHelper? = null
    /**
     * Set right before each suggestion request and passed along with it, so the view model can
     * relate a response to the time it was asked for.
     */
    private var searchStartTime: Long = 0
    /**
     * Holds the last submitted query and stays empty until the first submit; tab setup receives it
     * so result tabs carry the query that produced them.
     */
    private var searchQuery:String = ""

    override fun getLayoutId(): Int = R.layout.entrance_doucment_search_layout

    override fun getLoadingView(): LoadingController? = loadingView

    /**
     * Scoped to the activity, so the same instance is shared with other users in that activity and
     * outlives this fragment's view.
     */
    override fun createViewModel(): DocumentSearchViewModel =
        ViewModelProviders.of(requireActivity()).get(DocumentSearchViewModel::class.java)

    override fun onPause() {
        super.onPause()
        // Pairs with the recordStart calls in onResume, so each visible stretch of the screen is
        // reported on pause.
        searchEditView?.reportStayTime()
    }

    override fun onResume() {
        super.onResume()
        searchEditView?.logDurationHelper?.recordStart("key_document_search_result_duration")
        logDurationHelper?.recordStart(KEY_DURATION_SEARCH_STAY)
    }

    private fun exitSearch() {
        // Only pages 1, 2 and 3 finish the activity and log the two exit clicks; for any other
        // page value a back press does nothing.
        when (viewModel.page) {
            1, 2, 3 -> {
                activity?.finish()
                val extras = JSONObject().apply { put("enter_from", "document_search") }
                EntranceLogUtils.logClickButton("exit_search", "search_homepage", extra = extras)
                EntranceLogUtils.logClickButton("exit_search", "document_search")
            }
            else -> {
            }
        }
    }

    override fun prepare() {
        // Starts the search tracker and the search timer; a suggestion click later logs the time
        // elapsed since this point.
        inputViewLogHelper.tikSearch()
        logDurationHelper = LogDurationHelper(this)
        logDurationHelper?.recordStart(KEY_DURATION_SEARCH)
        val enterFrom = arguments?.getString("enterFrom")
        EntranceLogUtils.logEnterPageEvent("document_search",enterFrom, enterEvent = "document_search")
    }

    private fun submitQuery(query: String?) {
        // A null query, such as from a suggestion with no text, is dropped before any search or
        // logging.
        if (query == null) {
            return
        }
        searchQuery = query
        viewModel.doBookSearch(query, ArrayList(), true)
        // Read after doBookSearch, so the logged search id is whatever that call leaves as
        // current.
        val extras = JSONObject().apply { put("search_id", viewModel.currentSearchId) }
        EntranceLogUtils.logEnterPageEvent("document_search_result", "document_search", enterEvent = "submit_document_search", extra = extras)
    }

    override fun initListeners(view: View) {
        // Registered as enabled and bound to this fragment's lifecycle, so it takes every back
        // press while the fragment is active, including on pages where exitSearch does nothing.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitSearch()
                }
            })
        viewModel.bookListLiveData.observe(this, object : Observer<List<HistoryEntity>?> {
            override fun onChanged(o: List<HistoryEntity>?) {
                // A null list posted here throws, because of the non-null assertion.
                updateHistory(o!!)
            }

            fun updateHistory(bookList: List<HistoryEntity>) {
                // An empty list only shows the empty view and leaves any history already shown in
                // the list untouched.
                if(bookList.isEmpty()){
                    latestEmptyView?.let { ViewUtils.setVisible(it, true) }
                }else{
                    latestEmptyView?.let { ViewUtils.setVisible(it, false) }
                    searchEditView?.showHistoryList(bookList)
                }
            }
        })

        viewModel.suggestionsLiveData.observe(this, object : Observer<List<Suggestion?>?> {
            override fun onChanged(o: List<Suggestion?>?) {
                updateSuggestions(o)
            }

            fun updateSuggestions(suggestions: List<Suggestion?>?) {
                searchEditView?.suggestAdapter?.setNewData(suggestions)
            }
        })

        viewModel.tabsLiveData.observe(this, object : Observer<List<SearchTab?>> {
            override fun onChanged(o: List<SearchTab?>) {
                updateTabs(o)
            }

            fun updateTabs(resultTabs: List<SearchTab?>) {
                // Null tabs are removed before setup, so an all-null list sets up no tabs.
                searchEditView?.setupTabs(
                    childFragmentManager, resultTabs.filterNotNull(), searchQuery)
            }
        })

        viewModel.emptyResultLiveData.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                updateEmptyResult(unit)
            }

            fun updateEmptyResult(unit: Unit?) {
                // An empty result only ends the loading state; nothing else on screen changes
                // here.
                getLoadingView()?.clearLoading()
            }
        })

        viewModel.guideLiveData.observe(this, object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                updateGuide(unit)
            }

            fun updateGuide(unit: Unit?) {
               searchEditView?.showGuideWindow()
            }
        })
        // Issued after the history observer is attached, so the recent books it loads reach
        // updateHistory.
        viewModel.requestRecentBooks()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        searchEditView?.bindView(this, false, false, inputViewLogHelper)
        searchEditView?.setViewModel(viewModel)
        searchEditView?.setOnTextInputCallback(object : AbsTextInputView.TextInputCallback {
            override fun onTextChanged2(text: String) {
                ALog.d("DocumentSearchView", text)
                val txt: String = text
                // Cleared text empties the suggestion list and restores the input state without
                // sending a request.
                if (txt.isEmpty()) {
                    searchEditView?.suggestAdapter?.data?.clear()
                    searchEditView?.suggestAdapter?.notifyDataSetChanged()
                    searchEditView?.saveTextState()
                    searchEditView?.hasInputText()
                    return
                }
                // On page 3 typing sends no suggestion request, although the empty-text reset
                // above still runs.
                if(viewModel.page == 3) return
                searchEditView?.hideViews()
                searchEditView?.onAsrError()
                val searchSug = ReqOfSearchSug()
                searchSug.query = txt
                searchSug.channel = 2
                searchStartTime = System.currentTimeMillis()
                viewModel.requestSug(searchSug, searchStartTime)
            }

            override fun onSearch(text: String) {
               searchEditView?.hasInputText()
                searchEditView?.stopSpeechAndHideBlock()
                searchEditView?.showResultView()
                submitQuery(text)
            }
        })
        searchEditView?.onSearchViewCallBack = object : DocumentSearchView.SearchViewCallback {
            override fun onSuggestionClick(suggestion: Suggestion, rank: Int) {
                // Submits the suggestion's text as a normal query, then logs the text, its rank
                // and the time since the search timer last started.
                submitQuery(suggestion?.text)
                val extras = JSONObject().apply {
                    put("suggestion", suggestion?.text ?: "")
                    put("rank", rank)
                    put("duration", logDurationHelper?.getDuration(KEY_DURATION_SEARCH))
                }
                EntranceLogUtils.logClickButton("submit_document_search_suggested", "document_search", extra = extras)
            }

            override fun onBack() {
                exitSearch()
            }


        }

        searchEditView?.onDocumentPageChangedListener = object : SearchAdExposureCallback {
            override fun onAdShown() {
            }

            override fun onAdHidden() {
                // Restarts the search timer and tracker when the ad hides, so a later suggestion
                // click measures from this moment.
                logDurationHelper?.recordStart(KEY_DURATION_SEARCH)
                inputViewLogHelper.tikSearch()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Used as the key of the timer started in prepare and when an ad hides;
         * KEY_DURATION_SEARCH_STAY is restarted on each resume.
         */
        private const val KEY_DURATION_SEARCH = "key_duration_search"
        private const val KEY_DURATION_SEARCH_STAY = "key_duration_search_stay"
    }
}
