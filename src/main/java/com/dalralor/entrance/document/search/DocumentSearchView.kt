/*
 * Drives a document search screen: a text-input view that moves between a start page, a typing
 * state with suggestions and a tabbed result page, and logs analytics at each move. The host must
 * call setViewModel and bindView before the other methods, because viewModel is lateinit and
 * lifecycleOwner is read with !!. viewModel.page holds the current state (1, 2 or 3):
 * showBottomBar sets 2 and showResultView sets 3, while the focus listener, reportSearchEvent,
 * reportStayTime and showGuideWindow branch on it. setupTabs fills a ViewPager with one result
 * fragment per tab, and pageChangeListener starts a search for each tab except the first the first
 * time it is selected. Most methods first call PatchProxy.proxy and skip their body when that
 * result reports isSupported.
 */
package com.dalralor.entrance.document.search

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.renrazo.tablayout.TabFragmentItem
import com.renrazo.tablayout.TabFragmentPagerAdapter
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.SearchFeedBackDialog
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.entrance.widget.inputview.AbsTextInputView
import com.dalralor.entrance.widget.inputview.TextInputListener
import com.dalralor.foundation.utils.TitleItemDecoration
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.isExpressMode
import com.dalralor.foundation.utils.setVisible
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.widget.CommonToolbar
import com.dalralor.platform.ui.widget.SupportMultiLinesIMEOptionEditText
import com.dalralor.platform.ui.widget.tablayout.OnTabSelectListener
import com.dalralor.platform.ui.widget.tablayout.XSlidingTabLayout
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.xxy.model.nano.SearchTab
import com.dalralor.xxy.model.nano.Suggestion
import org.json.JSONObject

/**
 * The context must be an Activity: the window field and reportStayTime cast it, and the cast
 * throws for any other context.
 */
class DocumentSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbsTextInputView(context, attrs) {

    /**
     * Created in bindView; showBottomBar and showResultView call recordStart on the key that
     * reportStayTime reads, all through safe calls, so nothing is timed before bindView.
     */
    var logDurationHelper: LogDurationHelper? = null

    /**
     * Assigned in createContentView from the inflated layout and handed to the base class through
     * getInputEditTextView.
     */
    private var inputEditText: SupportMultiLinesIMEOptionEditText? = null

    val window: Window = (context as Activity).window
    private var pagerAdapter: TabFragmentPagerAdapter? = null
    var onSearchViewCallBack: SearchViewCallback? = null
    var onDocumentPageChangedListener: SearchAdExposureCallback? = null
    private var toolbarTitleView: TextView? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    /**
     * Created lazily by showGuideWindow and reused by later calls; hideGuideRunnable dismisses it.
     */
    private var guideWindow: TipsPopupWindow? = null
    /**
     * Posted by showGuideWindow with a 3000 ms delay; does nothing if no popup has been created
     * yet.
     */
    private val hideGuideRunnable: Runnable = Runnable {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1247).isSupported) {
            val popup = guideWindow
            if (popup != null) {
                popup.dismiss()
            }
        }
    }
    /**
     * Stored by bindView; showHistoryList dereferences it with !!, so calling that method before
     * bindView throws.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Injected by setViewModel; any read of page or currentSearchId before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DocumentSearchViewModel
    /**
     * Last tabs and query given to setupTabs; pageChangeListener reads both to name the tab and
     * rerun the search.
     */
    private var tabs: List<SearchTab>? = null
    private var queryText: String? = null
    /**
     * Keyed by tab position: no entry means the tab has never been selected, true during its first
     * selection, false once its search has started. setupTabs clears the map, so a new query loads
     * every tab again.
     */
    private val pageLoadedMap = mutableMapOf<Int, Boolean>()

    /**
     * Shown in suggestRv and wired in bindView; tapping an item takes the view to the result page.
     */
    val suggestAdapter = DocumentSuggestAdapter()

    override fun getInputEditTextView(): SupportMultiLinesIMEOptionEditText? = inputEditText

    /**
     * Inflates the root layout into parent and finds the edit text; when the proxy result is
     * supported its view is returned and inputEditText is left unset.
     */
    override fun createContentView(parent: FrameLayout): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent), this, changeQuickRedirect, false, 1267)
        if (result.isSupported) {
            return result.result as View
        }
        val view =
            View.inflate(context, R.layout.entrance_doucment_search_root_view, parent)
        inputEditText = view.findViewById<SupportMultiLinesIMEOptionEditText>(R.id.searchEditTv)
        return view
    }

    override fun bindView(
        lifecycleOwner: LifecycleOwner,
        showAsr: Boolean,
        closeKeyboard: Boolean,
        textInputListener: TextInputListener?
    ) {
        // The two booleans are passed to the proxy as bytes 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(lifecycleOwner, (if (showAsr) 1 else 0).toByte(), (if (closeKeyboard) 1 else 0).toByte(), textInputListener), this, changeQuickRedirect, false, 1263).isSupported) {
            return
        }
        // The base binding runs first; after it the ASR button is forced to GONE whatever showAsr
        // is.
        super.bindView(lifecycleOwner, showAsr, closeKeyboard, textInputListener)
        this.lifecycleOwner = lifecycleOwner
        getAsrBtn().visibility = View.GONE
        lifecycleOwner.lifecycle.addObserver(this)
        logDurationHelper = LogDurationHelper(lifecycleOwner)

        val toolbar = findViewById<CommonToolbar>(R.id.toolBar)
        // Views are fetched by the toolbar's own indices and cast; if an index holds a different
        // view type the cast throws ClassCastException.
        toolbarTitleView = toolbar.getToolbarView(3) as TextView
        leftIcon = toolbar.getToolbarView(5) as ImageView
        rightIcon = toolbar.getToolbarView(6) as ImageView

        val suggestRv = findViewById<RecyclerView>(R.id.suggestRv)
        suggestRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        suggestRv.adapter = suggestAdapter

        // Initial toolbar: title, back arrow on the left and the upload icon on the right.
        toolbar?.applyBuilder(CommonToolbar.Builder().setMiddleTitle(getStringRes(
            R.string.entrance_document_search_title
        )).setLeftFirstIcon(
            R.drawable.platform_icon_back_arrow_black
        ) {
            if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1248).isSupported) {
                val callback = onSearchViewCallBack
                if (callback != null) {
                    callback.onBack()
                }

                // Logs exit_search_result only when page is 3, because reportSearchEvent drops
                // events whose from differs from page.
                this@DocumentSearchView.reportSearchEvent(
                    3,
                    "document_search_result",
                    "exit_search_result"
                )
            }
        }.setRightFirstIcon(
            R.drawable.entrance_document_search_upload_icon
        ) {
            if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1250).isSupported) {
                // The upload page is opened inside the callback passed to
                // LoginHelper.showLoginDialog; if ServiceCenter has no BulletOpener, the safe call
                // opens nothing.
                LoginHelper.showLoginDialog(this@DocumentSearchView.context) {
                    if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1249).isSupported) {
                        val bulletOpener =
                            ServiceCenter.instance().get(BulletOpener::class.java)

                        bulletOpener?.open(
                            context,
                            Uri.parse(
                                "snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1&status_bar_color=FFFFFF&need_out_animation=right&surl=https%3A%2F%2Fcdn.example%2Flynx%2Fupload-doc%2Ftemplate.js&el_global_props=%7B%22enter_from%22%3A%22document_search%22%7D"
                            )
                        )
                    }
                }
            }
        }.setFirstMargin(16.toPx()))

        suggestAdapter.setOnItemClickListener { adapter, view, position ->
            if (!PatchProxy.proxy(arrayOf<Any?>(adapter, view, position), this, changeQuickRedirect, false, 1251).isSupported) {

                // Order matters: the keyboard is hidden and reportStayTime runs while page still
                // holds its old value, usually 2, so the stay is logged for document_search; only
                // after that does showResultView set page to 3.
                hideSuggest()
                stopSpeechAndHideBlock()
                showResultView()

                // The adapter data is cast to Suggestion, and the query box gets its text before
                // the host callback runs.
                val suggestion = adapter.data[position] as Suggestion
                inputEditText?.setText(suggestion.text)

                val callback = onSearchViewCallBack
                if (callback != null) {
                    callback.onSuggestionClick(suggestion, position)
                }
            }
        }
        // Acts only when focus is gained. From page 1, showBottomBar moves to page 2. From page 3,
        // hideResultView runs while page is still 3, so the stay is logged for the result page;
        // the suggestion list is shown, and showBottomBar logs exit_search before setting page 2.
        // On page 2 nothing happens.
        inputEditText?.setOnFocusChangeListener { view, hasFocus ->
            if (!PatchProxy.proxy(arrayOf<Any?>(view, (if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 1252).isSupported && hasFocus) {
                // page 1: document search page, page 3: search result page
                when (viewModel.page) {
                    1 -> {
                        showBottomBar()
                        EntranceLogUtils.logClickButton("text_box", "document_search")
                        val listener = onDocumentPageChangedListener
                        if (listener != null) {
                            listener.onAdShown()
                        }
                    }

                    3 -> {
                        hideResultView()
                        hideViews()
                        showBottomBar()
                        EntranceLogUtils.logClickButton("text_box", "document_search_result")
                        val listener = onDocumentPageChangedListener
                        if (listener != null) {
                            listener.onAdHidden()
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty list leaves the history view untouched. Otherwise a new
     * DocumentSearchAdapter is built that logs as document_search / select_document, it is set on
     * searchRv with 40 dp section headers, and the list is passed to it.
     */
    fun showHistoryList(histories: List<HistoryEntity>?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(histories), this, changeQuickRedirect, false, 1269).isSupported) {
            val historyCollection = histories as Collection<HistoryEntity>?
            if (historyCollection != null) {
                if (!historyCollection.isEmpty()) {

                    // lifecycleOwner!! requires bindView to have run, and the cast of the view
                    // model to BaseViewModel throws if it is not one.
                    val searchAdapter = DocumentSearchAdapter(
                        lifecycleOwner!!,
                        DocumentLogEntity(
                            1,
                            viewModel as BaseViewModel,
                            "document_search",
                            "document_search",
                            "select_document",
                            JSONObject()
                        )
                    )

                    val searchRv = findViewById<RecyclerView>(R.id.searchRv)
                    searchRv?.layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )

                    findViewById<RecyclerView>(R.id.searchRv)?.adapter = searchAdapter

                    findViewById<RecyclerView>(R.id.searchRv)?.addItemDecoration(
                        TitleItemDecoration(0.toPx()).apply {
                            setDrawHeaderInAllTitleItems(true)
                            headerHeight = 40.toPx()
                        })

                    searchAdapter.setNewData(histories)
                }
            }

        }
    }

    /**
     * Stores the tabs and the query and resets the per-tab load map. It then builds one
     * DocumentSearchResultFragment per tab, binds the pager to the tab layout and selects tab 0.
     */
    fun setupTabs(childFragmentManager: FragmentManager, titles: List<SearchTab>, queryText: String) {
        if (!PatchProxy.proxy(arrayOf<Any>(childFragmentManager, titles, queryText), this, changeQuickRedirect, false, 1281).isSupported) {
            this.tabs = titles
            this.queryText = queryText
            pageLoadedMap.clear()

            pagerAdapter = TabFragmentPagerAdapter(context, childFragmentManager)
            val items = buildTabItems(titles, queryText)
            pagerAdapter!!.setItems(items)
            findViewById<ViewPager>(R.id.viewPager)?.setAdapter(pagerAdapter)
            findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setViewPager(findViewById<ViewPager>(R.id.viewPager))
            findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setCurrentTab(0)
            findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setOnTabSelectListener(
                object : OnTabSelectListener {
                    // position indexes the titles list captured by this setupTabs call; the click
                    // is logged with that tab's name and the current search id.
                    override fun onTabSelect(position: Int) {
                        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 1245).isSupported) {
                            return
                        }
                        val params = JSONObject()
                        params.put("search_id", viewModel.currentSearchId)
                        params.put("tag", titles[position].name)
                        EntranceLogUtils.logClickButton(
                            "document_tag",
                            "document_search_result",
                            params
                        )
                    }

                    // Every tab can be selected.
                    override fun isTabSelectable(position: Int): Boolean {
                        return true
                    }

                    override fun onTabReselect(position: Int) {
                    }
                }
            )
            // Removing the listener before adding it keeps a single registration when setupTabs
            // runs again for a new query.
            findViewById<ViewPager>(R.id.viewPager)?.removeOnPageChangeListener(pageChangeListener)
            findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(
                pageChangeListener
            )
        }
    }

    /**
     * Turns each tab into a pager item whose id is its index as a string, with the query and a tab
     * filter in its Bundle. For tabs named A, B and C, the ids are "0", "1", "2" and the KEY_TAB
     * values are "", "B", "C".
     */
    private fun buildTabItems(tabs: List<SearchTab>, queryText: String?): List<TabFragmentItem> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tabs, queryText), this, changeQuickRedirect, false, 1274)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<TabFragmentItem>
        }
        val items =
            java.util.ArrayList<TabFragmentItem>()
        val size = tabs.size
        var index = 0

        while (index < size) {
            val name = tabs[index].name
            val bundle = Bundle()
            // the first tab searches across all tags
            bundle.putString("KEY_TAB", if (index == 0) "" else name)
            bundle.putString("KEY_BOOK_QUERY_TEXT", queryText)
            val tab = TabFragmentItem.TabInfo(index.toString(), name as CharSequence)
            items.add(TabFragmentItem(tab, DocumentSearchResultFragment::class.java, bundle))
            ++index
        }

        return items
    }

    /**
     * Fades latestView in over 100 ms; alpha is set to 0 before the view becomes visible, so it
     * does not appear at full opacity first.
     */
    fun saveTextState() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1260).isSupported) {
            findViewById<View>(R.id.latestView).alpha = 0.0f
            findViewById<View>(R.id.latestView).setVisible(true)
            findViewById<View>(R.id.latestView).animate()
                .alpha(1.0f)
                .setDuration(100L)
                .start()
        }
    }

    /**
     * Makes the suggestion list visible; the focus listener calls it when going from the results
     * back to typing.
     */
    fun hideViews() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1273).isSupported) {
            findViewById<RecyclerView>(R.id.suggestRv).setVisible(true)
        }
    }

    /**
     * Hides the suggestion list; called when a suggestion is tapped.
     */
    fun hideSuggest() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1262).isSupported) {
            findViewById<RecyclerView>(R.id.suggestRv).setVisible(false)
        }
    }

    /**
     * Hides the keyboard, then logs the stay time for whatever page viewModel.page holds at that
     * moment.
     */
    fun stopSpeechAndHideBlock() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1278).isSupported) {
            hideKeyboard(true)
            reportStayTime()
        }
    }

    /**
     * Hides both toolbar icons; showBottomBar and showResultView call it before setIconAction
     * shows the icons their page needs.
     */
    private fun hideToolbarIcons() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1265).isSupported) {
            this.leftIcon?.setVisible(false)
            this.rightIcon?.setVisible(false)
        }
    }

    /**
     * Fades latestView out, the reverse of saveTextState.
     */
    fun onAsrError() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1266).isSupported) {
            findViewById<View>(R.id.latestView).alpha = 1.0f
            findViewById<View>(R.id.latestView).animate()
                .alpha(0.0f)
                .setDuration(100L)
                .start()
            findViewById<View>(R.id.latestView).setVisible(false)
        }
    }

    /**
     * Enters the typing state (page 2). It calls recordStart on the duration key, moves the cursor
     * to the end of the text, retitles the toolbar and leaves only the upload action on the left
     * icon. When coming from page 3 it first logs an enter-page event with exit_search, because
     * page is overwritten at the end.
     */
    fun showBottomBar() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1282).isSupported) {
            logDurationHelper?.recordStart("key_document_search_result_duration")
            inputEditText?.setSelection(getInputText().length)
            toolbarTitleView?.setText(
                context.getString(
                    R.string.entrance_document_search_toolbar_title
                )
            )
            hideToolbarIcons()
            showSuggestAction()
            if (viewModel.page == 3) {
                EntranceLogUtils.logEnterPageEvent(
                    "document_search",
                    "document_search_result",
                    enterEvent = "exit_search"
                )
            }

            viewModel.page = 2
        }
    }

    /**
     * Puts the upload icon on leftIcon. Its click logs through reportSearchEvent with from 3, so
     * the event is written only while page is 3; the upload page itself opens behind login.
     */
    private fun showSuggestAction() {
        setIconAction(leftIcon, R.drawable.entrance_document_search_upload_icon) {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1258).isSupported) {
                return@setIconAction
            }

            reportSearchEvent(
                3,
                "document_search",
                "upload"
            )
            LoginHelper.showLoginDialog(this@DocumentSearchView.context) {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1257).isSupported) {
                    return@showLoginDialog
                }

                val bulletOpener =
                    ServiceCenter.instance().get(BulletOpener::class.java)

                bulletOpener?.open(
                    context,
                    Uri.parse(
                        "snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1&status_bar_color=FFFFFF&need_out_animation=right&surl=https%3A%2F%2Fcdn.example%2Flynx%2Fupload-doc%2Ftemplate.js&el_global_props=%7B%22enter_from%22%3A%22document_search%22%7D"
                    )
                )
            }
        }
    }

    /**
     * Enters the result page (page 3). It fades resultView in over 100 ms, retitles the toolbar,
     * puts feedback on the left icon and upload on the right, and then sets page. The icon clicks
     * run later, when page is normally 3.
     */
    fun showResultView() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1270).isSupported) {
            logDurationHelper?.recordStart("key_document_search_result_duration")
            findViewById<View>(R.id.resultView).alpha = 0.0f
            findViewById<View>(R.id.resultView).setVisible(true)
            findViewById<View>(R.id.resultView).animate()
                .alpha(1.0f)
                .setDuration(100L)
                .start()

            hideToolbarIcons()
            toolbarTitleView?.setText(
                context.getString(
                    R.string.entrance_document_search_result_toolbar_title
                )
            )
            // The feedback dialog opens only if the view model has a resultEntity, and the view
            // model is cast to FeedbackController. Both reportSearchEvent calls run once the
            // showLoginDialog call returns; since page holds a single value, at most one of them
            // logs.
            setIconAction(leftIcon, R.drawable.platform_ic_feedback_black) {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1254).isSupported) {
                    return@setIconAction
                }

                LoginHelper.showLoginDialog(this@DocumentSearchView.context) {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1253).isSupported) {
                        return@showLoginDialog
                    }

                    val dialog =
                        SearchFeedBackDialog(context)
                    val entity = viewModel.resultEntity
                    if (entity != null) {
                        dialog.bindFeedback(entity, viewModel as FeedbackController)
                        dialog.show()
                    }
                }
                reportSearchEvent(
                    1,
                    "document_search",
                    "result_feedback"
                )
                reportSearchEvent(
                    3,
                    "document_search_result",
                    "result_feedback"
                )
            }
            // Logs upload only on page 3, then opens the upload page behind login. Its URI differs
            // from the other two only at the end of the encoded el_global_props value.
            setIconAction(rightIcon, R.drawable.entrance_document_search_upload_icon) {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1256).isSupported) {
                    return@setIconAction
                }

                reportSearchEvent(
                    3,
                    "document_search_result",
                    "upload"
                )
                LoginHelper.showLoginDialog(this@DocumentSearchView.context) {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1255).isSupported) {
                        return@showLoginDialog
                    }

                    val bulletOpener =
                        ServiceCenter.instance().get(BulletOpener::class.java)

                    bulletOpener?.open(
                        context,
                        Uri.parse(
                            "snssdk://lynx_page?show_loading=1&show_error=1&hide_nav_bar=1&status_bar_color=FFFFFF&need_out_animation=right&surl=https%3A%2F%2Fcdn.example%2Flynx%2Fupload-doc%2Ftemplate.js&el_global_props=%7B%22enter_from%22%3A%22document_search_result%22%7D"
                        )
                    )
                }

            }

            viewModel.page = 3
        }
    }

    /**
     * Fades resultView out, marks it gone and then logs the stay time. reportStayTime reads page
     * at this moment; the focus listener calls this method while page is still 3.
     */
    fun hideResultView() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1264).isSupported) {
            findViewById<View>(R.id.resultView).alpha = 1.0f
            findViewById<View>(R.id.resultView).animate()
                .alpha(0.0f)
                .setDuration(100L)
                .start()
            findViewById<View>(R.id.resultView).setVisible(false)
            reportStayTime()
        }
    }

    /**
     * Creates the tips popup once, then shows it anchored to leftIcon only on the result page. Any
     * pending hide is removed before a new one is posted, so each call restarts the 3-second timer
     * and an older post cannot dismiss the popup early.
     */
    fun showGuideWindow() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1279).isSupported) {
            if (guideWindow == null) {
                guideWindow = TipsPopupWindow(
                    R.layout.entrance_main_fragment_guide_window,
                    context
                )
                guideWindow?.setTips(
                    getStringRes(
                        R.string.entrance_click_to_feedback_search_result
                    )
                )
            }

            if (viewModel.page == 3) {
                guideWindow?.showBubble(leftIcon)
                findViewById<CommonToolbar>(R.id.toolBar).handler?.removeCallbacks(hideGuideRunnable)
                findViewById<CommonToolbar>(R.id.toolBar).postDelayed(hideGuideRunnable, 3000L)
            }
        }
    }

    /**
     * Logs a stay_page event with the duration read from the result-duration key and the current
     * search id. On page 3 the event is for document_search_result, with an enter_from that
     * depends on express mode; on any other page it is for document_search and has no enter_from.
     */
    fun reportStayTime() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1275).isSupported) {
            if (viewModel.page == 3) {
                val params = JSONObject()
                params.put(
                    "duration",
                    logDurationHelper?.getDuration("key_document_search_result_duration")
                )
                params.put("search_id", viewModel.currentSearchId)
                val enterFrom =
                    if (isExpressMode(context as Activity)) "submit_search_express" else "document_search"
                params.put("enter_from", enterFrom)
                EntranceLogUtils.logEvent(
                    "stay_page",
                    "document_search_result",
                    extra = params
                )
            } else {
                val params = JSONObject()
                params.put(
                    "duration",
                    logDurationHelper?.getDuration("key_document_search_result_duration")
                )
                params.put("search_id", viewModel.currentSearchId)
                EntranceLogUtils.logEvent(
                    "stay_page",
                    "document_search",
                    extra = params
                )
            }
        }
    }

    /**
     * Logs toFrom as a click on the stayFrom page, but only when viewModel.page equals from. For
     * example, from 3 while page is 2 logs nothing.
     */
    private fun reportSearchEvent(from: Int, stayFrom: String, toFrom: String) {
        if (!PatchProxy.proxy(arrayOf<Any>(from, stayFrom, toFrom), this, changeQuickRedirect, false, 1276).isSupported &&
            viewModel.page == from) {
                val params = JSONObject()
                params.put("search_id", viewModel.currentSearchId)
                EntranceLogUtils.logClickButton(
                    toFrom,
                    stayFrom,
                    params
                )
            }
    }

    /**
     * Sets the lateinit view model; calling it again swaps the model used by all later reads.
     */
    fun setViewModel(viewModel: DocumentSearchViewModel) {
        if (!PatchProxy.proxy(arrayOf<Any>(viewModel), this, changeQuickRedirect, false, 1272).isSupported) {
            this.viewModel = viewModel
        }
    }

    override fun isSpeechMode(): Boolean = true
    /**
     * Position 0, whose bundle carries an empty KEY_TAB, and positions with no tab name are
     * skipped before logging. For other tabs, the first selection runs a search filtered to that
     * tab: the first time tab 2 is selected, getOrPut stores true and returns it, the search runs
     * with hasMore true, and the entry becomes false, so later visits to tab 2 only log.
     */
    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (!PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 1259).isSupported) {
                super.onPageSelected(position)
                val tab = this@DocumentSearchView.tabs?.get(position)?.name
                if (position == 0 || tab == null) return

                // other tabs load their results the first time they are selected
                if (pageLoadedMap.getOrPut(position) { true }) {
                    (pagerAdapter?.getFragment(position) as? DocumentSearchResultFragment)?.let { fragment ->
                        fragment.search(
                            query = this@DocumentSearchView.queryText,
                            tabNames = mutableListOf(tab),
                            hasMore = pageLoadedMap[position] ?: true
                        )
                    }
                    pageLoadedMap[position] = false
                }
                // page_slide is logged on every selection of a tab other than the first, whether
                // or not that tab has loaded.
                val params = JSONObject()
                params.put("search_id", viewModel.currentSearchId)
                params.put("tag", tab)
                EntranceLogUtils.logEvent(
                    "page_slide",
                    "document_search_result",
                    "document_tag",
                    params
                )
            }
        }
    }

    /**
     * Host hooks. onSuggestionClick receives the tapped suggestion and its adapter position after
     * the result view is shown. onBack runs when the back arrow is tapped, before
     * exit_search_result is logged.
     */
    interface SearchViewCallback {
        fun onSuggestionClick(bookEntity: Suggestion, clickIndex: Int)

        fun onBack()
    }

    /**
     * Adapts a nullable lambda to View.OnClickListener; with a null action, clicks do nothing.
     */
    class ClickActionListener(private val action: (() -> Unit)?) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 1246).isSupported) {
                action?.invoke()
            }
        }

        /**
         * Read by the proxy call in onClick; nothing in this file assigns it.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Sets the icon image and click action and makes the view visible. A null view, as before
     * bindView has found the icons, leaves everything unchanged.
     */
    private fun setIconAction(view: ImageView?, resId: Int, action: (() -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, resId, action), this, changeQuickRedirect, false, 1271).isSupported) {
            return
        } else if (view == null) {
            return
        }
        view.setImageResource(resId)
        view.setOnClickListener(ClickActionListener(action))
        view.setVisible(true)
    }

    /**
     * Passed to the PatchProxy.proxy calls of DocumentSearchView and its listeners; nothing in
     * this file assigns it, so it stays null unless it is set elsewhere.
     */
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
