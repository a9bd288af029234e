/*
 * Shows a two-tab bookmark screen, questions and documents, in a pager with swiping off, and runs
 * one edit mode that works on whichever tab is showing. An activity-scoped HistoryRecordViewModel
 * is the hub. The fragment observes six of its LiveData values to update the edit, select-all and
 * count buttons, and it calls back into the view model with the current tab index when the user
 * toggles edit mode or select-all, or confirms with the right button. currentTab is set by the
 * pager's page listener; it is passed on every such call and picks which cached has-items flag
 * controls the edit button. A LogDurationHelper timer started in prepare is read and restarted on
 * each page change and pause, so stay time is logged per tab.
 */
package com.dalralor.entrance.profile.collect

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.ss.android.common.animate.CubicBezierInterpolator
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.collect.question.CollectQuestionFragment
import com.dalralor.entrance.profile.history.HistoryRecordViewModel
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.AnimationInterpolators
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.widget.NoScrollViewPager
import com.dalralor.platform.ui.widget.tablayout.OnTabSelectListener
import com.dalralor.platform.ui.widget.tablayout.XSlidingTabLayout
import com.dalralor.platform.utils.LogDurationHelper
import org.json.JSONObject

/**
 * Only the update listener added in prepare moves the bottom bar, so showBottomView and
 * hideBottomView have a visible effect only after prepare has run.
 */
class CollectFragment : BaseVMFragment<BaseViewModel>(),View.OnClickListener {
    companion object

    /**
     * Created in prepare and null until then; before that, the safe calls in reportStayPage skip
     * both reading and restarting the timer.
     */
    private var durationHelper: LogDurationHelper?= null
    /**
     * toggleEditMode flips this flag and setEditMode overwrites it, so an edit session ended by a
     * view-model emission is seen by the next toggle.
     */
    private var editing = false
    /**
     * Last editMode value, cached so that switching back to tab 0 can restore the edit button's
     * visibility without waiting for a new emission.
     */
    private var questionHasItems = false
    /**
     * Last allSelected value, cached for the same reason for tab 1.
     */
    private var documentHasItems = false
    /**
     * Pager index, 0 for questions and 1 for documents; every view-model call takes it, so actions
     * hit the list that is showing.
     */
    private var currentTab = 0
    /**
     * Set from totalCount and reset to 0 by setEditMode; while it is 0 the right button does
     * nothing.
     */
    private var selectedCount = 0
    /**
     * Same order as fragments: index 0 is the question page and 1 the document page. These strings
     * label the tabs.
     */
    private val titles:MutableList<String> = mutableListOf("题目","文档")
    /**
     * Log labels by tab position, used by the tab-select and page-slide events.
     */
    private val tags:MutableList<String> = mutableListOf("question","document")
    private val fragments = mutableListOf<Fragment>()
    /**
     * translationY of the bottom bar when the animated value is 1.
     */
    private val bottomViewHeight: Float = 48.toPxFloat()

    /**
     * One animator is shared by showBottomView and hideBottomView; each sets its own range and
     * duration before start, so a new call replaces one still running.
     */
    private val bottomViewAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val interpolator: CubicBezierInterpolator = AnimationInterpolators.getEaseOutQuint()

    /**
     * Always returns the HistoryRecordViewModel, which is what makes the casts of viewModel
     * elsewhere in this class hold.
     */
    override fun createViewModel(): BaseViewModel {
        return observeUiState()
    }

    /**
     * Scoped to the activity, so any fragment of the same activity that asks for this class gets
     * the same instance.
     */
    fun observeUiState(): HistoryRecordViewModel {
        val model: ViewModel =
            ViewModelProviders.of(this.requireActivity()).get(
                HistoryRecordViewModel::class.java
            )
        return model as HistoryRecordViewModel
    }

    /**
     * Observers use the fragment as lifecycle owner, so they get updates only while it is at least
     * started. Each handler looks its view up again and does nothing if the view is gone.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val backIv: ImageView? = this.view?.findViewById<ImageView>(R.id.collectBackIv)
        if (backIv != null) {
            backIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val activity = this@CollectFragment.getActivity()
                    if (activity != null) {
                        activity.onBackPressed()
                    }
                }
            })
        }
        (this.viewModel as HistoryRecordViewModel).deleteEnabled.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                updateSelectAllText(t)
            }

            // true sets the unselect-all label and false the select-all label, which keeps the
            // text that toggleSelectAll checks in step with the view model.
            fun updateSelectAllText(selectAll: Boolean) {
                val button: ShapeButton? =
                    this@CollectFragment.view?.findViewById<ShapeButton>(R.id.leftBtn)
                if (button != null) {
                    button.setText(
                        this@CollectFragment.getString(
                            if (selectAll) R.string.entrance_profile_history_unselectall_tv
                            else R.string.entrance_profile_history_select_all_tv
                        )
                    )
                }
            }
        })
        (this.viewModel as HistoryRecordViewModel).totalCount.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int) {
                updateCount(t)
            }

            // Stores the count for the guard in onClick and relabels the right button; for
            // example, 3 shows the formatted count in r900.
            fun updateCount(selectedItemCount: Int) {
                selectedCount = selectedItemCount
                updateRightButton(selectedItemCount)
            }
        })
        (this.viewModel as HistoryRecordViewModel).editMode.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                updateQuestionState(t)
            }

            // The value is cached even while tab 1 is showing, but the button changes only when
            // tab 0 is current; onPageSelected applies the cache later.
            fun updateQuestionState(hasItems: Boolean) {
                questionHasItems = hasItems
                if (currentTab == 0) {
                    val view: TextView? =
                        this@CollectFragment.view?.findViewById<TextView>(R.id.collectEditBtn)
                    if (view != null) {
                        ViewUtils.setVisible(view, hasItems)
                    }
                }
            }
        })
        (this.viewModel as HistoryRecordViewModel).allSelected.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                updateDocumentState(t)
            }

            // Mirror of the question handler: the flag is always cached, and the button changes
            // only when tab 1 is current.
            fun updateDocumentState(hasItems: Boolean) {
                documentHasItems = hasItems
                if (currentTab == 1) {
                    val view: TextView? =
                        this@CollectFragment.view?.findViewById<TextView>(R.id.collectEditBtn)
                    if (view != null) {
                        ViewUtils.setVisible(view, hasItems)
                    }
                }
            }
        })
        (this.viewModel as HistoryRecordViewModel).toastMessage.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                onToastChanged(t)
            }

            // Any emission, null included, ends edit mode, but only while tab 0 is current; the
            // message text is not used here.
            fun onToastChanged(message: String?) {
                if (currentTab == 0) {
                    setEditMode(false)
                }
            }
        })
        (this.viewModel as HistoryRecordViewModel).dialogMessage.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                onDialogChanged(t)
            }

            // Any emission ends edit mode only while tab 1 is current; the title is not used.
            fun onDialogChanged(title: String?) {
                if (currentTab == 1) {
                    setEditMode(false)
                }
            }
        })
    }

    /**
     * The button label holds the state. If it reads select-all, select all on the current tab and
     * switch the label; any other text deselects, restores the label and puts the right button
     * back in its zero state.
     */
    private fun toggleSelectAll() {
        val button: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.leftBtn)
        if (button?.getText() == this.getString(R.string.entrance_profile_history_select_all_tv)) {
            (this.viewModel as HistoryRecordViewModel).setItemExpanded(currentTab, true)
            val leftBtn: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.leftBtn)
            if (leftBtn != null) {
                leftBtn.setText(this.getString(R.string.entrance_profile_history_unselectall_tv))
            }
        } else {
            (this.viewModel as HistoryRecordViewModel).setItemExpanded(currentTab, false)
            val leftBtn: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.leftBtn)
            if (leftBtn != null) {
                leftBtn.setText(this.getString(R.string.entrance_profile_history_select_all_tv))
            }
            // Only the deselect path resets the count display; after a select-all, the new count
            // arrives through the totalCount observer.
            updateRightButton(0)
        }
    }

    /**
     * Animated value runs from 1 to 0, so translationY goes from bottomViewHeight to 0 over 300
     * ms; setEditMode(true) calls this.
     */
    private fun hideBottomView() {
        bottomViewAnimator.setFloatValues(1f, 0f)
        bottomViewAnimator.setDuration(300)
        bottomViewAnimator.start()
    }

    /**
     * Animated value runs from 0 to 1, so translationY goes from 0 to bottomViewHeight over 240
     * ms; setEditMode(false) calls this.
     */
    private fun showBottomView() {
        bottomViewAnimator.setFloatValues(0f, 1f)
        bottomViewAnimator.setDuration(240)
        bottomViewAnimator.start()
    }

    /**
     * Flips the flag, applies it to the UI, tells the view model for the current tab, then resets
     * the left and right buttons so each toggle starts with nothing shown as selected.
     */
    private fun toggleEditMode() {
        editing = !editing
        setEditMode(editing)
        (this.viewModel as HistoryRecordViewModel).setItemSelected(currentTab, editing)
        val button: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.leftBtn)
        if (button != null) {
            button.setText(this.getString(R.string.entrance_profile_history_select_all_tv))
        }
        updateRightButton(0)
    }

    override fun getLayoutId() = R.layout.entrance_profile_collect_layout

    /**
     * Starts the stay-time timer that reportStayPage reads and restarts, logs page entry, and
     * connects the animator to the bottom bar.
     */
    override fun prepare() {
        durationHelper = LogDurationHelper(this)
        durationHelper?.recordStart("key_collect_duration")
        EntranceLogUtils.logEnterPageEvent("my_bookmark", "my_profile", enterContent = "my_bookmark")
        bottomViewAnimator.setInterpolator(interpolator)
        bottomViewAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(it: ValueAnimator?) {
                val value: Any? = it?.getAnimatedValue()
                // The animated value comes back as Any, so the type check guards the cast; for
                // example, 0.5 sets translationY to half of bottomViewHeight.
                if (value is Float) {
                    val f: Float = value
                    val layout: ConstraintLayout? = this@CollectFragment.view?.findViewById<ConstraintLayout>(R.id.collectBottomView)
                    if (layout != null) {
                        layout.setTranslationY(bottomViewHeight * f)
                    }
                }
            }
        })
    }

    override fun initListeners(view: View) {
        // Appends on every call; the order must match titles and tags, with the question page
        // first.
        fragments.add(CollectQuestionFragment() )
        fragments.add(CollectDocumentFragment() )
        val pager: NoScrollViewPager? =
            this.view?.findViewById<NoScrollViewPager>(R.id.collectViewPager)
        if (pager != null) {
            val adapter =
                CollectPagerAdapter(
                    this.getChildFragmentManager(),
                    titles,
                    fragments
                )
            pager.setAdapter(adapter)
        }
        val pager2: NoScrollViewPager? =
            this.view?.findViewById<NoScrollViewPager>(R.id.collectViewPager)
        if (pager2 != null) {
            // With swiping off, pages change only through tab clicks or setCurrentItem.
            pager2.setEnableScroll(false)
        }
        val layout: XSlidingTabLayout? =
            this.view?.findViewById<XSlidingTabLayout>(R.id.tabLayout)
        if (layout != null) {
            layout.setViewPager(
                this.view?.findViewById<NoScrollViewPager>(R.id.collectViewPager)
            )
        }
        val layout2: XSlidingTabLayout? = this.view?.findViewById<XSlidingTabLayout>(R.id.tabLayout)
        if (layout2 != null) {
            layout2.setOnTabSelectListener(object : OnTabSelectListener {
                override fun isTabSelectable(position: Int):Boolean {
                    return true
                }

                // Only logs the tab tag; the page itself is switched through the bound pager, and
                // the page listener below updates currentTab.
                override fun onTabSelect(position: Int) {
                    EntranceLogUtils.logClickButton(
                        (tags.get(position)),
                        "my_bookmark"
                    )
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
        val pager3: NoScrollViewPager? =
            this.view?.findViewById<NoScrollViewPager>(R.id.collectViewPager)
        if (pager3 != null) {
            pager3.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Set before the stay report and any later view-model call, so both use the
                    // new index.
                    currentTab = position
                    val json: JSONObject = JSONObject()
                    json.put("tag", tags.get(position))
                    // Restores edit button visibility from the cached flag of the tab now showing.
                    if (position == 0) {
                        val editBtn: TextView? =
                            this@CollectFragment.view?.findViewById<TextView>(R.id.collectEditBtn)
                        if (editBtn != null) {
                            ViewUtils.setVisible(editBtn, questionHasItems)
                        }
                    } else if (position == 1) {
                        val editBtn: TextView? =
                            this@CollectFragment.view?.findViewById<TextView>(R.id.collectEditBtn)
                        if (editBtn != null) {
                            ViewUtils.setVisible(editBtn, documentHasItems)
                        }
                    }
                    EntranceLogUtils.logEvent(
                        "page_slide",
                        "my_bookmark",
                        "slide_tag",
                        json
                    )
                    // Logs time spent on the tab just left and restarts the timer; getPageName
                    // picks the name.
                    this@CollectFragment.reportStayPage(currentTab, true)
                }
            })
        }
        val editBtn: TextView? = this.view?.findViewById<TextView>(R.id.collectEditBtn)
        if (editBtn != null) {
            editBtn.setOnClickListener(this)
        }
        val leftBtn: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.leftBtn)
        if (leftBtn != null) {
            leftBtn.setOnClickListener(this)
        }
        val rightButton: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.rightBtn)
        if (rightButton != null) {
            rightButton.setOnClickListener(this)
        }
        // An enter_into_type of 1 opens the document tab; a missing bundle or any other value
        // stays on tab 0.
        var targetPage = 0
        val bundle = this.getArguments()
        if (bundle != null) {
            targetPage = bundle.getInt("enter_into_type", 0)
        }
        if (targetPage == 1) {
            val pageIndex = targetPage
            // Posted to the current thread's looper, so the switch runs after the current message,
            // once the adapter and tab binding above are in place.
            Handler().post(object : Runnable {
                override fun run() {
                    val pager: NoScrollViewPager = this@CollectFragment.view?.findViewById<NoScrollViewPager>(R.id.collectViewPager) as NoScrollViewPager
                    pager.setCurrentItem(pageIndex)
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Logs stay time for the tab showing at pause.
        this.reportStayPage(currentTab, false)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes VIP info on every resume; nothing in this fragment reads the result.
        UserVipManager.refreshVipInfo()
    }

    /**
     * Dispatches by view id: the edit button toggles edit mode, the left button toggles select-all
     * and the right button acts on the current tab. A null view or any other id does nothing.
     */
    override fun onClick(view: View?) {
        val id: Int? = if (view != null) Integer.valueOf(view.getId()) else null
        if (id == null || id.toInt() != R.id.collectEditBtn) {
            if (id == null || id.toInt() != R.id.leftBtn) {
                if (id != null && id.toInt() == R.id.rightBtn) {
                    // Zero selected means the right-button tap is ignored.
                    if (selectedCount > 0) {
                        (this.viewModel as HistoryRecordViewModel).setSelectedCount(currentTab)
                    }
                }
            } else {
                this.toggleSelectAll()
            }
        } else {
            this.toggleEditMode()
        }
    }

    /**
     * null leaves the button unchanged; 0 shows the uncollect tip in bl600; any other count is
     * formatted into the bottom-right string in r900, so 2 fills the placeholder with 2.
     */
    private fun updateRightButton(count: Int?) {
        if (count == null) {
        } else if (count == 0) {
            val button: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.rightBtn)
            if (button != null) {
                button.setText(this.getString(R.string.entrance_profile_history_uncollet_tips))
            }
            val rightBtn: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.rightBtn)
            if (rightBtn != null) {
                rightBtn.setTextColor(getColorRes(R.color.bl600))
            }
        } else {
            val button: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.rightBtn)
            if (button != null) {
                button.setText(
                    String.format(
                        this.getString(R.string.entrance_profile_collect_bottom_right_tv),
                        count
                    )
                )
            }
            val rightBtn: ShapeButton? = this.view?.findViewById<ShapeButton>(R.id.rightBtn)
            if (rightBtn != null) {
                rightBtn.setTextColor(getColorRes(R.color.r900))
            }
        }
    }

    /**
     * Applies an edit state to the UI for both toggleEditMode and the observers that end editing.
     * Resetting selectedCount blocks the right button until totalCount emits again.
     */
    private fun setEditMode(edit: Boolean) {
        editing = edit
        selectedCount = 0
        if (edit) {
            this.hideBottomView()
        } else {
            this.showBottomView()
        }
        val editBtn: TextView? = this.view?.findViewById<TextView>(R.id.collectEditBtn)
        if (editBtn != null) {
            val editText: String =
                this.getString(if (editing) R.string.entrance_profile_history_cancel_tips else R.string.entrance_profile_hosory_edit_tips)
            editBtn.setText(editText)
        }
        val pager: NoScrollViewPager? =
            this.view?.findViewById<NoScrollViewPager>(R.id.collectViewPager)
        if (pager != null) {
            // Swiping between pages stays off, and tab clicks are turned off while editing, so the
            // tab cannot change mid-edit.
            pager.setEnableScroll(false)
        }
        val layout: XSlidingTabLayout? = this.view?.findViewById<XSlidingTabLayout>(R.id.tabLayout)
        if (layout != null) {
            // Tab clicks are off while editing and back on when editing ends.
            layout.setEnableTabItemClick(!edit)
        }
    }

    /**
     * The duration read is the time since the last recordStart, whether in prepare or a previous
     * report; restarting right after means each interval is logged once.
     */
    private fun reportStayPage(position: Int, show: Boolean) {
        val json: JSONObject = JSONObject()
        json.put("duration",
            durationHelper?.getDuration("key_collect_duration")
        )
        EntranceLogUtils.logEvent(
            "stay_page",
            this.getPageName(position, show),
            extra = json
        )
        durationHelper?.recordStart("key_collect_duration")
    }

    /**
     * Names the tab the timed interval belongs to. On a page change (show true) with two tabs,
     * that is the other tab: moving to 0 gives my_bookmark_file and moving to 1 gives
     * my_bookmark_question. On pause (show false) it is the current tab, so 1 gives
     * my_bookmark_file and 0 gives my_bookmark_question.
     */
    private fun getPageName(position: Int, show: Boolean): String {
        val pageName: String
        if ((if (show) position == 0 else position != 0)) {
            pageName = "my_bookmark_file"
        } else {
            pageName = "my_bookmark_question"
        }
        return pageName
    }
}
