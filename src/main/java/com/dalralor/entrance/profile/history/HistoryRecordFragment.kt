/*
 * Hosts a two-tab history screen (questions and documents), each tab a SearchHistoryFragment, and
 * drives a shared edit mode with select-all and delete buttons. All state flows through an
 * activity-scoped HistoryRecordViewModel. Its LiveData tell this fragment which tab may show the
 * edit button, how many items are selected and which message to show. This fragment writes the
 * current tab and the user's edit, select-all and delete actions back to it. prepare must run
 * before any page change or pause, since it creates the duration timer and animator listener that
 * the stay-time logging and bottom-bar animation rely on.
 */
package com.dalralor.entrance.profile.history

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.renrazo.tablayout.TabFragmentItem
import com.renrazo.tablayout.TabFragmentPagerAdapter
import com.ss.android.common.animate.CubicBezierInterpolator
import com.dalralor.entrance.R
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.AnimationInterpolators
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.setTouchDelegateRatio
import com.dalralor.foundation.utils.setVisible
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.base.arch.AbsBaseActivity
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.widget.NoScrollViewPager
import com.dalralor.platform.ui.widget.tablayout.OnTabSelectListener
import com.dalralor.platform.ui.widget.tablayout.XSlidingTabLayout
import com.dalralor.platform.utils.LogDurationHelper
import org.json.JSONObject

class HistoryRecordFragment : BaseVMFragment<BaseViewModel>(), View.OnClickListener {

    /**
     * Timer keyed by DURATION_KEY; it stays null until prepare runs, and the null-safe calls then
     * log a null duration.
     */
    private var durationHelper: LogDurationHelper? = null
    /**
     * Local edit-mode flag, flipped by toggleEditMode and overwritten by setEditMode so both stay
     * in step.
     */
    private var editMode = false
    private var currentPosition = 0
    /**
     * Whether the edit button may show on tab 0, fed by the editMode LiveData and read on page
     * changes.
     */
    private var questionEditEnabled = false
    private var documentEditEnabled = false
    /**
     * Last count from totalCount; the delete click acts only when this is above zero.
     */
    private var selectedCount = 0
    private var pagerAdapter: TabFragmentPagerAdapter? = null
    private val tabTitles = mutableListOf("题目", "文档")
    /**
     * Log tags indexed by tab position, so they must keep the same order and size as tabTitles.
     */
    private val tabTags = mutableListOf("question", "document")
    private val bottomTranslation = 48.toPxFloat()
    /**
     * Drives the bottom bar's translationY as bottomTranslation times the animated value, so 0
     * places the bar at its laid-out position and 1 shifts it down by the full offset.
     */
    private val bottomViewAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val interpolator: CubicBezierInterpolator = AnimationInterpolators.getEaseOutQuint()

    override fun initViews(view: View, bundle: Bundle?) {
        // Builds one tab per title; the same adapter is then bound to the pager and, through it,
        // to the tab strip.
        pagerAdapter = TabFragmentPagerAdapter(context, childFragmentManager);
        pagerAdapter?.setItems(createTabs(tabTitles));
        getView()?.findViewById<ImageView>(R.id.historyBackIv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.onBackPressed()
            }
        })
        getView()?.findViewById<NoScrollViewPager>(R.id.historyViewPager)?.setAdapter(pagerAdapter)
        getView()?.findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setViewPager(getView()?.findViewById<NoScrollViewPager>(R.id.historyViewPager))
        getView()?.findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                EntranceLogUtils.logClickButton(this@HistoryRecordFragment.tabTags[position], "my_history")
            }

            override fun isTabSelectable(position: Int): Boolean {
                return true
            }

        })
        // Swiping is off by default, so tabs change only by tapping the tab strip unless the
        // text_search branch below turns swiping on.
        getView()?.findViewById<NoScrollViewPager>(R.id.historyViewPager)?.setEnableScroll(false)
        getView()?.findViewById<NoScrollViewPager>(R.id.historyViewPager)?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Stores the new tab in the ViewModel, restores that tab's edit-button visibility from
            // its cached flag, and logs the slide and the stay time.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                (viewModel as HistoryRecordViewModel).position = currentPosition
                if (currentPosition == 0) {
                    getView()?.findViewById<TextView>(R.id.historyEditBtn)?.setVisible(questionEditEnabled)
                } else if (currentPosition == 1) {
                    getView()?.findViewById<TextView>(R.id.historyEditBtn)?.setVisible(documentEditEnabled)
                }
                val extra = JSONObject()
                extra.put("tag", tabTags[position])
                EntranceLogUtils.logEvent("page_slide", "my_history", "slide_tag", extra)
                // With only two tabs, passing enter=true makes getPageTag name the tab being left,
                // so the elapsed time goes to the page the user just saw.
                reportStayPage(currentPosition, true)
            }
        })
        setTouchDelegateRatio(getView()?.findViewById<TextView>(R.id.historyEditBtn))
        getView()?.findViewById<TextView>(R.id.historyEditBtn)?.setOnClickListener(this)
        getView()?.findViewById<ShapeButton>(R.id.leftBtn)?.setOnClickListener(this)
        getView()?.findViewById<ShapeButton>(R.id.rightBtn)?.setOnClickListener(this)
        // Entered from text search, the tab strip is hidden and swiping is enabled, so the pager
        // is the only way to switch tabs.
        if ((viewModel as HistoryRecordViewModel).getEnterFrom() == "text_search") {
            getView()?.findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setVisible(false)
            getView()?.findViewById<NoScrollViewPager>(R.id.historyViewPager)?.setEnableScroll(true)
            getView()?.findViewById<TextView>(R.id.historyTitle)?.setVisible(true)
        }
        (activity as? AbsBaseActivity)?.enableSwipeBack()
    }

    /**
     * Scoped to the host activity, so every request for HistoryRecordViewModel from the same
     * activity gets this instance.
     */
    override fun createViewModel(): BaseViewModel {
        return observeUiState()
    }

    fun observeUiState(): HistoryRecordViewModel {
        return ViewModelProviders.of(requireActivity()).get(HistoryRecordViewModel::class.java)
    }

    override fun prepare() {
        bottomViewAnimator.interpolator = interpolator
        // The listener looks up the bottom view on every frame, so frames that run once the view
        // is gone simply do nothing.
        bottomViewAnimator.addUpdateListener {
            (it?.animatedValue as? Float)?.let { value ->
                getView()?.findViewById<ConstraintLayout>(R.id.historyBottomView)?.translationY = bottomTranslation * value
            }
        }
        durationHelper = LogDurationHelper(this)
        durationHelper?.recordStart(DURATION_KEY)
    }

    override fun initListeners(view: View) {
        (viewModel as HistoryRecordViewModel).deleteEnabled.observe(this, object : Observer<Boolean?> {
            // A null value counts as false, so the left button falls back to the select-all label.
            override fun onChanged(value: Boolean?) {
                updateLeftButtonText(value ?: false)
            }

            private fun updateLeftButtonText(value: Boolean) {
                // Shows the unselect-all label when the value is true, otherwise the select-all
                // label; toggleSelectAll later reads this text to decide what to do.
                getView()?.findViewById<ShapeButton>(R.id.leftBtn)?.setText(getString(if (value) R.string.entrance_profile_history_unselectall_tv else R.string.entrance_profile_history_select_all_tv))
            }
        })
        (viewModel as HistoryRecordViewModel).totalCount.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                t?.let {
                    // Null counts are ignored, so both the cached count and the delete button keep
                    // their last values.
                    selectedCount = t
                    updateDeleteButton(t)
                }
            }
        })

        (viewModel as HistoryRecordViewModel).editMode.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                val editMode = value ?: false
                // Always cached so that onPageSelected can apply it later, but the button changes
                // now only if tab 0 is showing.
                questionEditEnabled = editMode
                if (currentPosition == 0) {
                    getView()?.findViewById<TextView>(R.id.historyEditBtn)?.setVisible(editMode)
                }
            }
        })
        (viewModel as HistoryRecordViewModel).allSelected.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                val editMode = value ?: false
                // Same pattern for tab 1: cached always, applied only while tab 1 is current.
                this@HistoryRecordFragment.documentEditEnabled = editMode
                if (currentPosition == 1) {
                    getView()?.findViewById<TextView>(R.id.historyEditBtn)?.setVisible(editMode)
                }
            }
        })
        (viewModel as HistoryRecordViewModel).toastMessage.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                // Messages from this LiveData are shown only while tab 0 is current, and they end
                // edit mode first; dialogMessage does the same for tab 1.
                if (currentPosition == 0) {
                    setEditMode(false)
                    ToastUtils2.show(value)
                }
            }

        })

        (viewModel as HistoryRecordViewModel).dialogMessage.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                if (currentPosition == 1) {
                    setEditMode(false)
                    ToastUtils2.show(value)
                }
            }

        })
    }

    private fun toggleEditMode() {
        editMode = !editMode
        // Order matters: setEditMode resets selectedCount and the buttons before the ViewModel is
        // told which tab changed mode.
        setEditMode(editMode)
        (viewModel as HistoryRecordViewModel).setItemSelected(currentPosition, editMode)
        getView()?.findViewById<ShapeButton>(R.id.leftBtn)?.setText(getString(R.string.entrance_profile_history_select_all_tv))
        // A fresh edit session starts with nothing selected, so the delete button shows its
        // zero-count hint.
        updateDeleteButton(0)
        val json = JSONObject()
        json.put("tag", tabTags[currentPosition])
        EntranceLogUtils.logClickButton(if (editMode) "edit" else "exit_edit", "my_history", json)
    }

    private fun toggleSelectAll() {
        val json = JSONObject()
        json.put("tag", tabTags[currentPosition])
        // The state comes from the button's current label rather than a field, so this text must
        // match the one set by the deleteEnabled observer and toggleEditMode.
        if (getView()?.findViewById<ShapeButton>(R.id.leftBtn)?.getText() == getString(R.string.entrance_profile_history_select_all_tv)) {
            (viewModel as HistoryRecordViewModel).setItemExpanded(currentPosition, true)
            getView()?.findViewById<ShapeButton>(R.id.leftBtn)?.setText(getString(R.string.entrance_profile_history_unselectall_tv))
            EntranceLogUtils.logClickButton("select_all", "my_history", json)
        } else {
            (viewModel as HistoryRecordViewModel).setItemExpanded(currentPosition, false)
            getView()?.findViewById<ShapeButton>(R.id.leftBtn)?.setText(getString(R.string.entrance_profile_history_select_all_tv))
            // Clearing the selection resets the delete button to its zero-count hint at once,
            // without waiting for totalCount.
            updateDeleteButton(0)
            EntranceLogUtils.logClickButton("undo_select_all", "my_history", json)
        }
    }

    private fun createTabs(tabTitles: List<String>): List<TabFragmentItem> {
        val tabList = ArrayList<TabFragmentItem>()
        // Each tab gets its index both as the TabInfo id ("0", "1") and under key_cur_tab_pos, so
        // the same fragment class can tell which list it shows.
        for (i in 0 until tabTitles.size) {
            val bundle = Bundle()
            bundle.putInt("key_cur_tab_pos", i)
            val tabItemBuilder = TabFragmentItem.TabInfo(i.toString(), tabTitles[i])
            tabList.add(TabFragmentItem(tabItemBuilder, SearchHistoryFragment::class.java, bundle))
        }
        return tabList
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.historyEditBtn -> {
                toggleEditMode()
            }
            R.id.leftBtn -> {
                toggleSelectAll()
            }
            R.id.rightBtn -> {
                // A tap with nothing selected does nothing; the count comes from the totalCount
                // observer.
                if (selectedCount > 0) {
                    (viewModel as HistoryRecordViewModel).setSelectedCount(currentPosition)
                }
            }
        }
    }

    /**
     * For example, a count of 0 shows the hint text in bl600, while 3 fills the format string with
     * 3 and shows it in r900.
     */
    private fun updateDeleteButton(count: Int?) {
        if (count == null) {
            return
        }
        if (count == 0) {
            getView()?.findViewById<ShapeButton>(R.id.rightBtn)?.setText(getString(R.string.entrance_profile_history_delete_tips))
            getView()?.findViewById<ShapeButton>(R.id.rightBtn)?.setTextColor(getColorRes(R.color.bl600))
        } else {
            getView()?.findViewById<ShapeButton>(R.id.rightBtn)?.setText(String.format(getString(R.string.entrance_history_delete_btn_tv), count))
            getView()?.findViewById<ShapeButton>(R.id.rightBtn)?.setTextColor(getColorRes(R.color.r900))
        }
    }

    private fun setEditMode(enable: Boolean) {
        editMode = enable
        // Entering or leaving edit mode drops the cached selection, so a later delete tap is
        // ignored until totalCount reports again.
        selectedCount = 0
        if (enable) {
            hideBottomView()
        } else {
            showBottomView()
        }
        getView()?.findViewById<TextView>(R.id.historyEditBtn)?.setText(getString(if (enable) R.string.entrance_profile_history_cancel_tips else R.string.entrance_profile_hosory_edit_tips))
        // Swiping is turned off here only for normal entry; from text search the pager keeps the
        // swiping enabled in initViews.
        if ((viewModel as HistoryRecordViewModel).getEnterFrom() != "text_search") {
            getView()?.findViewById<NoScrollViewPager>(R.id.historyViewPager)?.setEnableScroll(false)
        }
        // Tab taps are blocked while editing, so the tab cannot change in the middle of a
        // selection.
        getView()?.findViewById<XSlidingTabLayout>(R.id.tabLayout)?.setEnableTabItemClick(!enable)
    }

    override fun onPause() {
        super.onPause()
        reportStayPage(currentPosition, false)
    }

    private fun reportStayPage(position: Int, enter: Boolean) {
        val extra = JSONObject()
        // Logs the time since the last recordStart and then restarts the timer, so each event
        // covers only the span since the previous report.
        extra.put("duration", durationHelper?.getDuration(DURATION_KEY))
        EntranceLogUtils.logEvent("stay_page", getPageTag(position, enter), extra = extra)
        durationHelper?.recordStart(DURATION_KEY)
    }

    private fun getPageTag(position: Int, enter: Boolean): String {
        // For example, onPause on tab 0 (enter=false, position 0) gives history_question, and
        // selecting tab 1 (enter=true, position 1) also gives history_question, the tab just left.
        return if (enter && position == 0 || (!enter && position != 0)) {
            "history_file"
        } else {
            "history_question"
        }
    }

    private fun showBottomView() {
        // setFloatValues makes the animation start from its first value, so a reversal in
        // mid-animation jumps to that value rather than continuing from the current offset.
        bottomViewAnimator.setFloatValues(0f, 1f)
        bottomViewAnimator.duration = 240
        bottomViewAnimator.start()
    }

    private fun hideBottomView() {
        // Edit mode animates the bar to an offset of 0 over 300 ms; leaving it animates the bar
        // back to the full offset over 240 ms.
        bottomViewAnimator.setFloatValues(1f, 0f)
        bottomViewAnimator.duration = 300
        bottomViewAnimator.start()
    }

    companion object {
        private const val DURATION_KEY = "history_duration"
    }

    override fun getLayoutId(): Int {
        return R.layout.entrance_profile_history_layout
    }
}
