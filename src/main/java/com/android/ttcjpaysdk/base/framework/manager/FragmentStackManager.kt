/*
 * Keeps a stack of fragments shown in one container of a FragmentActivity, and backs each push and
 * pop with a FragmentManager transaction that adds, shows, hides or removes the fragment. The
 * public calls pop an entry with popTop before they remove its fragment, so the helpers that peek
 * the stack see the entry that will be on top next. For BaseFragment entries, height (in dp)
 * drives two effects. The first is a translationY slide of the entering or leaving panelView when
 * it is taller than the top. The second is a panel height animation through PanelHeightAnimator,
 * which also resizes the panels of the entries below the top.
 */
package com.android.ttcjpaysdk.base.framework.manager

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.ktextension.ContextUtils
import com.android.ttcjpaysdk.base.ktextension.DialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayViewAnimUtils
import java.util.Stack

class FragmentStackManager(private val activity: FragmentActivity, private val containerId: Int) {

    /**
     * The bottom entry sits at index 0 and the last element is the top.
     */
    private val fragmentStack = Stack<StackEntry>()
    /**
     * Each helper overwrites this with a new transaction and commits it within the same call.
     */
    private var transaction: FragmentTransaction? = null

    val stackDepth: Int get() = fragmentStack.size

    // Fragment 入栈退栈封装
    fun showFragment(fragment: Fragment?, showStyle: Int, hideStyle: Int) {
        fragment ?: return

        // Depth is 1 for the top entry and -1 when the fragment is absent, so depth 1 matches
        // neither branch and nothing changes.
        val position = findFragmentDepth(fragment)

        if (position == -1) {
            // 情况一：不在栈中，构造新 Fragment 压入顶部
            val entry = StackEntry(fragment, showStyle, hideStyle)
            // Stays -1 for a fragment that is not a BaseFragment, and animatePanelTo then returns
            // false.
            var targetHeight = -1
            fragment?.let {
                if (activity != null) {
                    targetHeight = (it as? BaseFragment)?.height ?: -1
                }
            }
            // Runs before pushEntry, so the panel goes from the old top's height to the new
            // fragment's height; the mask step runs only for a non-zero showStyle.
            animatePanelTo(targetHeight, false, showStyle != 0)
            // Also runs before the push, so computeHeightDelta compares the new fragment with the
            // old top: 500 dp over 300 dp gives a 200 dp slide-in.
            attachFragment(entry)
            pushEntry(entry)
        } else if (position > 1) {
            // 情况二：在栈中但不在顶部，移除中间 Fragment 后置顶现有实例
            for (index in 1..position) {
                // For depth 3, index 1 and 2 pop entries and index 3 shows the requested fragment,
                // which is now on top; that instance is shown again, not added.
                if (index <= position - 1) {
                    // 移除中间项，仅第一个出栈项带动画并同步面板高度
                    val removeEntry = popTop()
                    if (index == 1) {
                        // The panel goes from this removed entry's height to the height of
                        // whatever is on top after this single pop.
                        val targetHeight = (removeEntry?.fragment as? BaseFragment)?.height ?: -1
                        removeFragmentEntry(removeEntry, true)
                        animatePanelTo(targetHeight, true, true)
                    } else {
                        // Later intermediate entries are removed with no transition style and no
                        // slide.
                        removeFragmentEntry(removeEntry, false)
                    }
                } else if (index == position) {
                    // 置顶项
                    showEntry(peekTop())
                }
            }
        }
    }

    fun popFragment(fragment: Fragment, animated: Boolean) {
        val position = findFragmentDepth(fragment)
        // Acts only when the fragment is the top entry; a deeper or absent fragment is left alone.
        if (position == 1) {
            // 读取出栈 Fragment 的高度，用于面板高度动画
            val entry = popTop()
            // Holds the popped fragment, whose height must be read before removeFragmentEntryNow
            // clears entry.fragment.
            val newTopFragment = entry?.fragment as? BaseFragment
            val targetHeight = newTopFragment?.height ?: -1
            // The commit is synchronous, so the fragment is gone before the new top is shown.
            removeFragmentEntryNow(entry, animated)
            showEntry(peekTop())
            // isShow true makes the panel go from the popped height to the new top's height.
            animatePanelTo(targetHeight, true, animated)
        }
    }

    fun popToTop(animated: Boolean) {
        // The height is read from the top before the loop empties the stack.
        val oldTopEntry = peekTop()
        val topFragment = oldTopEntry?.fragment as? BaseFragment
        val targetHeight = topFragment?.height ?: -1
        if (oldTopEntry != null) {
            while (fragmentStack.isNotEmpty()) {
                val renewEntry = popTop()
                // Only the old top, which is popped first, can get the hide transition and slide;
                // the lower entries are removed without animation.
                removeFragmentEntry(renewEntry, renewEntry === oldTopEntry && animated)
            }
                animatePanelTo(targetHeight, true, animated)
        }
    }

    fun popToTopWithOffset(animated: Boolean, offset: Int) {
        val oldTopEntry = peekTop()
        val topFragment = oldTopEntry?.fragment as? BaseFragment
        val targetHeight = topFragment?.height ?: -1
        if (oldTopEntry != null) {
            while (fragmentStack.isNotEmpty()) {
                val renewEntry = popTop()
                // Each popped entry's hideStyle becomes offset, so the old top's hide transition
                // uses offset unless its bottomOffset is not -1.
                renewEntry?.hideStyle = offset
                removeFragmentEntry(renewEntry, renewEntry === oldTopEntry && animated)
            }
            // With an offset of 0, the mask step is skipped even when animated is true.
            animatePanelTo(targetHeight, true, animated && (offset != 0))
        }
    }

    fun popBackStack() {
        // An empty stack is a no-op.
        if (fragmentStack.isEmpty()) {
            return
        }
        val entry = popTop()
        val newTopFragment = entry?.fragment as? BaseFragment
        val targetHeight = newTopFragment?.height ?: -1
        // This removal is animated and committed asynchronously, unlike the one in popFragment.
        removeFragmentEntry(entry, true)
        showEntry(peekTop())
        animatePanelTo(targetHeight, true, true)
    }

    fun clearStack(animated: Boolean) {
        // 遍历整个栈移除所有 Fragment，仅栈顶项可带动画
        val oldTopEntry = peekTop()
        val topFragment = oldTopEntry?.fragment as? BaseFragment
        val targetHeight = topFragment?.height ?: -1
        oldTopEntry?.let { oldTopEntry ->
            while (fragmentStack.isNotEmpty()) {
                val renewEntry = popTop()
                // The old top is popped first in the loop and skipped here, then removed once
                // after the loop.
                if (oldTopEntry !== renewEntry) {
                    removeFragmentEntry(renewEntry, false)
                }
            }
            // The stack is empty by now, so computeHeightDelta returns -1 and only the transaction
            // style can apply.
            removeFragmentEntry(oldTopEntry, animated)
            animatePanelTo(targetHeight, true, animated)
        }
    }

    /**
     * Hides the fragment without touching the stack, so its entry keeps its depth.
     */
    fun hideFragment(fragment: Fragment?) {
        if (fragment != null) {
            try {
                transaction = activity.supportFragmentManager.beginTransaction()
                transaction?.hide(fragment)
                transaction?.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * fragment is set to null once its removal is committed; hideStyle is mutable so that
     * popToTopWithOffset can replace it.
     */
    class StackEntry(var fragment: Fragment?, val showStyle: Int, var hideStyle: Int)

    private fun findFragmentDepth(fragment: Fragment): Int {
        val total = fragmentStack.size
        for ((index, entry) in fragmentStack.withIndex()) {
            if (fragment === entry.fragment) {
                // Stack iterates from bottom to top, so with 3 entries index 2 (the top) gives
                // depth 1 and index 0 gives depth 3.
                return total - index
            }
        }
        return -1
    }

    private fun pushEntry(fragmentEntry: StackEntry) {
        fragmentStack.push(fragmentEntry)
    }

    private fun peekTop(): StackEntry? {
        // Returns null instead of throwing on an empty stack, and popTop does the same.
        return if (fragmentStack.empty()) null else fragmentStack.peek()
    }

    private fun popTop(): StackEntry? {
        return if (fragmentStack.empty()) null else fragmentStack.pop()
    }

    private fun attachFragment(fragmentEntry: StackEntry?) {
        if (fragmentEntry == null) {
            return
        }
        try {
            transaction = activity.supportFragmentManager.beginTransaction()
            var style = 0
            val fragment = fragmentEntry.fragment
            if (fragment != null) {
                // The cast needs a BaseFragment; any other fragment throws here, the catch logs
                // it, and no add is committed.
                val baseFragment = fragment as BaseFragment
                // topOffset overrides the entry's showStyle unless it is -1.
                style = if (baseFragment.topOffset != -1) baseFragment.topOffset else fragmentEntry.showStyle
                CJPayViewAnimUtils.performTransaction(style, transaction)
            }
            // Computed before the entry is pushed, so the stack top is still the previous
            // fragment; a style of 0 means no slide.
            val translationY = computeHeightDelta(fragmentEntry, style != 0, false)
            fragmentEntry.fragment?.let { fragment ->
                transaction?.add(containerId, fragment)
            }
            transaction?.commitAllowingStateLoss()
            // For an add, the slide is posted to the main looper, so it runs in a later message
            // after this commit call and only if the activity is still alive.
            scheduleTranslation(fragmentEntry, translationY, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showEntry(fragmentEntry: StackEntry?) {
        if (fragmentEntry == null) {
            return
        }
        try {
            transaction = activity.supportFragmentManager.beginTransaction()
            fragmentEntry.fragment?.let { fragment ->
                var style: Int = (fragment as BaseFragment).topOffset.takeIf { it != -1 } ?: fragmentEntry.showStyle
                CJPayViewAnimUtils.performTransaction(style, transaction)
            }
            fragmentEntry.fragment?.let {
                transaction?.show(it)
            }
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeFragmentEntry(fragmentEntry: StackEntry?, animated: Boolean) {
        if (fragmentEntry == null) {
            return
        }
        try {
            transaction = activity.supportFragmentManager.beginTransaction()
            fragmentEntry.fragment?.let { fragment ->
                val style: Int
                if (animated) {
                    val baseFragment = fragment as BaseFragment
                    // bottomOffset overrides the entry's hideStyle unless it is -1; an unanimated
                    // removal uses style 0 and gets no slide.
                    style = if (baseFragment.bottomOffset != -1) baseFragment.bottomOffset else fragmentEntry.hideStyle
                    CJPayViewAnimUtils.performTransaction(style, transaction)
                } else {
                    style = 0
                }
                val translationY = computeHeightDelta(fragmentEntry, animated && style != 0, true)
                // A removal slide starts at once, before the remove commit runs.
                scheduleTranslation(fragmentEntry, translationY, true)
            }
            fragmentEntry.fragment?.let {
                transaction?.remove(it)
            }
            transaction?.commitAllowingStateLoss()
            // Once cleared, later height and style lookups treat this entry as empty.
            fragmentEntry.fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as removeFragmentEntry, but the commit is synchronous.
     */
    private fun removeFragmentEntryNow(fragmentEntry: StackEntry?, animated: Boolean) {
        if (fragmentEntry == null) {
            return
        }
        try {
            transaction = activity.supportFragmentManager.beginTransaction()
            fragmentEntry.fragment?.let {fragment ->
                var style = 0
                if (animated) {
                    val baseFragment = fragment as BaseFragment
                    style = if (baseFragment.bottomOffset != -1) baseFragment.bottomOffset else fragmentEntry.hideStyle
                    CJPayViewAnimUtils.performTransaction(style, transaction)
                }
                val translationY = computeHeightDelta(fragmentEntry, animated && style != 0, true)
                scheduleTranslation(fragmentEntry, translationY, true)
            }
            fragmentEntry.fragment?.let {
                transaction?.remove(it)
            }
            transaction?.commitNowAllowingStateLoss()
            fragmentEntry.fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a positive dp delta only when the moving fragment is taller than the top and both
     * heights are positive, else -1. Entering at 500 over a 300 top gives 200; leaving at 300 onto
     * a 500 top gives -200, so -1.
     */
    private fun computeHeightDelta(entry: StackEntry?, isEnterOrExitAnimated: Boolean, isExit: Boolean): Int {
        if (isEnterOrExitAnimated && entry?.fragment != null && fragmentStack.isNotEmpty()) {
            val currentFragment = entry.fragment as? BaseFragment
            val topFragment = fragmentStack.peek().fragment as? BaseFragment
            val currentHeight = if (isExit) currentFragment?.height ?: -1 else topFragment?.height ?: -1
            val newHeight = if (isExit) topFragment?.height ?: -1 else currentFragment?.height ?: -1
            val heightDelta = if (isExit) currentHeight - newHeight else newHeight - currentHeight
            if (currentHeight > 0 && newHeight > 0 && heightDelta > 0) {
                return heightDelta
            }
        }
        return -1
    }

    private fun scheduleTranslation(entry: StackEntry?, translationY: Int, isRemove: Boolean) {
        // Only BaseFragment entries with a positive delta slide.
        val entryFragment = entry?.fragment as? BaseFragment ?: return

        if (translationY <= 0 || activity == null) return
        // Animates panelView.translationY over 300 ms between 0 and the delta in px: from 0 to the
        // delta when removing, and from the delta back to 0 when adding.
        val stepBlock = {
            CJPayViewAnimUtils.animateProperty(
                entryFragment.panelView,
                "translationY",
                true,
                if (isRemove) 0f else ContextUtils.dpToPxFloat(translationY.toFloat(), activity),
                if (isRemove) ContextUtils.dpToPxFloat(translationY.toFloat(), activity) else 0f,
                null,
                300L
            )
        }
        if (isRemove) {
            stepBlock()
        } else {
            Handler(Looper.getMainLooper()).post {
                if (DialogUtils.isActivityAlive(activity) && entryFragment != null) stepBlock()
            }
        }
    }


    /**
     * 面板高度动画协调入口（委托给 PanelHeightAnimator）。
     */
    private fun animatePanelTo(panelHeight: Int, isShow: Boolean, shouldOverlayAnimate: Boolean): Boolean {
        // A height of -1 from a non-BaseFragment, or any other non-positive value, skips the
        // animation.
        if (panelHeight <= 0) return false
        // This is whatever is on top at call time; push paths call in before pushEntry and pop
        // paths after popTop.
        val topFragment = peekTop()?.fragment as? BaseFragment
        return PanelHeightAnimator.animatePanel(activity, topFragment, panelHeight, isShow, shouldOverlayAnimate,
            object : PanelHeightAnimator.PanelAnimationListener {
                override fun onPrepare(panelHeight: Int, startHeight: Int, targetHeight: Int) {
                    // Runs before the animation. Each stacked BaseFragment other than the top,
                    // whose panel's measured height differs from panelHeight converted to px, gets
                    // its layout height set to the target in px.
                    fragmentStack.forEachIndexed { index, value ->
                        val entryFragment = value.fragment as? BaseFragment
                        entryFragment?.let { entryFragment ->
                            var shouldSynchronize = entryFragment !== topFragment &&
                                    entryFragment.panelView != null
                            if (shouldSynchronize) {
                                val entryPanelContainerView = entryFragment.panelView
                                shouldSynchronize = entryPanelContainerView.measuredHeight !=
                                        ContextUtils.dpToPxWithContext(panelHeight.toFloat(), activity)
                            }
                            if (shouldSynchronize) {
                                val entryContainerEntryFragment = entryFragment.panelView
                                val layoutParams = entryContainerEntryFragment.layoutParams
                                layoutParams.height = targetHeight
                                entryContainerEntryFragment.requestLayout()
                            }
                        }
                    }
                }

                override fun onNoChange() {
                    // 无额外动画
                }

                override fun onAnimationStart(panelHeight: Int, startHeight: Int, targetHeight: Int) {
                }

                override fun onAnimationEnd(panelHeight: Int, startHeight: Int, targetHeight: Int) {
                }
            })
    }

}
